/*
 * Keeps a static lookup table from service names to KeyPairGenerator configurator singletons. The
 * public configure overloads pass this table to ProviderConfigurators, with or without a
 * ServiceChecker, for either one named service or a whole Implementations set. Only the table
 * contents differ from the KeyFactory registry.
 */
package com.tordafen.commons.provider.keys;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class KeyPairGeneratorConfigurators {

	private KeyPairGeneratorConfigurators() {
	}

	/**
	 * This is the live key set of the map, with no defined iteration order.
	 */
	public static final Set<String> getConfigurableServices() {
		return CONFIGURATORS.keySet();
	}

	/**
	 * The service name is looked up in the table inside ProviderConfigurators, and the checker is
	 * passed along.
	 */
	public static final void configure(final Provider provider, final String service, final String implementation, final ServiceChecker checker) {
		ProviderConfigurators.configure(provider, service, implementation, CONFIGURATORS, checker);
	}

	public static final void configure(final Provider provider, final String service, final String implementation) {
		ProviderConfigurators.configure(provider, service, implementation, CONFIGURATORS);
	}

	/**
	 * Configures every entry of the given Implementations against the same table.
	 */
	public static final void configure(final Provider provider, final Implementations implementations,
			final ServiceChecker checker) {
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
	}

	public static final void configure(final Provider provider, final Implementations implementations) {
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
	}

	/**
	 * Populated once by the static initializer during class initialization, before any static
	 * method here can run.
	 */
	private static final Map<String, KeyPairGeneratorConfigurator> CONFIGURATORS = new HashMap<String, KeyPairGeneratorConfigurator>();
	static {
		CONFIGURATORS.put("DH", KeyPairGeneratorConfigurator.DH.INSTANCE);
		CONFIGURATORS.put("DSA", KeyPairGeneratorConfigurator.DSA.INSTANCE);
		CONFIGURATORS.put("EC", KeyPairGeneratorConfigurator.EC.INSTANCE);
		// ECDH and ECDSA both reuse the EC singleton, so all three keys configure the algorithm
		// "EC".
		CONFIGURATORS.put("ECDH", KeyPairGeneratorConfigurator.EC.INSTANCE);
		CONFIGURATORS.put("ECDSA", KeyPairGeneratorConfigurator.EC.INSTANCE);
		CONFIGURATORS.put("RSA", KeyPairGeneratorConfigurator.RSA.INSTANCE);
		CONFIGURATORS.put("ML-DSA", KeyPairGeneratorConfigurator.MLDSA.INSTANCE);
		// Each ML-DSA parameter set has its own key and its own instance, so the table holds ten
		// keys for eight distinct configurators.
		CONFIGURATORS.put("ML-DSA-44", KeyPairGeneratorConfigurator.MLDSA44.INSTANCE);
		CONFIGURATORS.put("ML-DSA-65", KeyPairGeneratorConfigurator.MLDSA65.INSTANCE);
		CONFIGURATORS.put("ML-DSA-87", KeyPairGeneratorConfigurator.MLDSA87.INSTANCE);
	}

}
