package com.tordafen.commons.provider.signatures;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to AlgorithmParameters configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class AlgorithmParametersConfigurators {

	private AlgorithmParametersConfigurators() {
	}

	public static final void configure(final Provider provider, final Implementations implementations) {
		// CONFIGURATORS is declared further down, but the static initializer has filled it before
		// any call can reach this line.
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, AlgorithmParametersConfigurator> CONFIGURATORS = new HashMap<String, AlgorithmParametersConfigurator>();
	static {
		// The key must equal the service name in the implementation table, here "RSASSA-PSS", or
		// the entry is never matched.
		CONFIGURATORS.put("RSASSA-PSS", AlgorithmParametersConfigurator.RSASSAPSS.INSTANCE);
	}

}
