/*
 * Resolves every provider identifier to the single registry given at construction and ignores the
 * identifier, so all callers share that one registry.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;

public class FixedClientOperatorsRegistryResolver implements ClientOperatorsRegistryResolver {
	private ClientOperatorsRegistry factory;
	
	public FixedClientOperatorsRegistryResolver(ClientOperatorsRegistry factory) {
		this.factory = factory;
	}

	@Override
	public ClientOperatorsRegistry resolve(String providerIdentifier) {
		return factory;
	}
}
