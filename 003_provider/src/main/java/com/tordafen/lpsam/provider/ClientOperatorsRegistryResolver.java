/*
 * Looks up the ClientOperatorsRegistry to use for a given provider identifier string.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;

public interface ClientOperatorsRegistryResolver {
	ClientOperatorsRegistry resolve(String providerIdentifier);
}
