package com.tordafen.commons.provider.rng;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to SecureRandom configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class SecureRandomConfigurators {

	private SecureRandomConfigurators() {
	}

	public static final void configure(final Provider provider, final Implementations implementations,
			final ServiceChecker checker) {
		// Unlike key stores, the random generator is registered only when the checker accepts its
		// implementation.
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, SecureRandomConfigurator> CONFIGURATORS = new HashMap<String, SecureRandomConfigurator>();
	static {
		// "PKCS11" is the only known name. Other names in the table are skipped with a debug log.
		CONFIGURATORS.put("PKCS11", SecureRandomConfigurator.PKCS11.INSTANCE);
	}

}
