/*
 * Keeps a static lookup table from service names to KeyFactory configurator singletons. Every
 * public configure overload hands that table to ProviderConfigurators, either with a
 * ServiceChecker or without one, and for either a single service and implementation or a whole
 * Implementations set.
 */
package com.tordafen.commons.provider.keys;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class KeyFactoryConfigurators {

	private KeyFactoryConfigurators() {
	}

	/**
	 * Returns the map's own key set rather than a copy, and HashMap gives it no defined order.
	 */
	public static final Set<String> getConfigurableServices() {
		return CONFIGURATORS.keySet();
	}

	/**
	 * Looks up the service in the table through ProviderConfigurators, passing the checker along.
	 */
	public static final void configure(final Provider provider, final String service, final String implementation, final ServiceChecker checker) {
		ProviderConfigurators.configure(provider, service, implementation, CONFIGURATORS, checker);
	}

	public static final void configure(final Provider provider, final String service, final String implementation) {
		ProviderConfigurators.configure(provider, service, implementation, CONFIGURATORS);
	}

	/**
	 * Takes a batch of Implementations instead of one service-and-implementation pair.
	 */
	public static final void configure(final Provider provider, final Implementations implementations,
			final ServiceChecker checker) {
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
	}

	public static final void configure(final Provider provider, final Implementations implementations) {
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
	}

	/**
	 * Filled once by the static initializer during class initialization, which runs before any
	 * static method can use it.
	 */
	private static final Map<String, KeyFactoryConfigurator> CONFIGURATORS = new HashMap<String, KeyFactoryConfigurator>();
	static {
		CONFIGURATORS.put("DH", KeyFactoryConfigurator.DH.INSTANCE);
		CONFIGURATORS.put("DSA", KeyFactoryConfigurator.DSA.INSTANCE);
		CONFIGURATORS.put("EC", KeyFactoryConfigurator.EC.INSTANCE);
		// ECDH and ECDSA map to the same EC instance, whose algorithm name is "EC", so all three
		// keys configure the same service. The table has seven keys but only five distinct
		// configurators.
		CONFIGURATORS.put("ECDH", KeyFactoryConfigurator.EC.INSTANCE);
		CONFIGURATORS.put("ECDSA", KeyFactoryConfigurator.EC.INSTANCE);
		CONFIGURATORS.put("RSA", KeyFactoryConfigurator.RSA.INSTANCE);
		CONFIGURATORS.put("ML-DSA", KeyFactoryConfigurator.MLDSA.INSTANCE);
	}

}
