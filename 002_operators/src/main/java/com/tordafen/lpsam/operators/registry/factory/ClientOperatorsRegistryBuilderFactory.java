/*
 * Lists the registry types it knows and creates a builder for one of them.
 */
package com.tordafen.lpsam.operators.registry.factory;

import java.io.IOException;
import java.util.Set;

public interface ClientOperatorsRegistryBuilderFactory {
    Set<String> getSupportedTypes();
    ClientOperatorsRegistryBuilder create(String type) throws IOException;
}
