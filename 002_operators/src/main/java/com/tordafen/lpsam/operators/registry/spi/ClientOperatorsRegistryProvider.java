/*
 * Service provider that names one registry type and creates builders for it.
 */
package com.tordafen.lpsam.operators.registry.spi;

import com.tordafen.lpsam.operators.registry.factory.ClientOperatorsRegistryBuilder;

public interface ClientOperatorsRegistryProvider {
    String getType();
    ClientOperatorsRegistryBuilder createBuilder();
}
