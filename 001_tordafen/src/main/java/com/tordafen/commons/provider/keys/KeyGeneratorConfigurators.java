package com.tordafen.commons.provider.keys;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to KeyGenerator configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class KeyGeneratorConfigurators {

	private KeyGeneratorConfigurators() {
	}

	public static final void configure(final Provider provider, final Implementations implementations,
			final ServiceChecker checker) {
		// Each key generator is registered only when the checker accepts its implementation.
		// Rejected names leave no entry.
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, KeyGeneratorConfigurator> CONFIGURATORS = new HashMap<String, KeyGeneratorConfigurator>();
	static {
		// Keys equal the names the configurators register, e.g. "DESede" rather than "TripleDES",
		// which is only an alias.
		CONFIGURATORS.put("AES", KeyGeneratorConfigurator.AES.INSTANCE);
		CONFIGURATORS.put("DES", KeyGeneratorConfigurator.DES.INSTANCE);
		CONFIGURATORS.put("DESede", KeyGeneratorConfigurator.DESede.INSTANCE);
	}

}
