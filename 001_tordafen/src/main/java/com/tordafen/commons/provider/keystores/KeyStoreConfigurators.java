package com.tordafen.commons.provider.keystores;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to KeyStore configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class KeyStoreConfigurators {

	private KeyStoreConfigurators() {
	}

	public static final void configure(final Provider provider, final Implementations implementations) {
		// There is no checker here, so the key store is registered whatever its implementation
		// class.
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, KeyStoreConfigurator> CONFIGURATORS = new HashMap<String, KeyStoreConfigurator>();
	static {
		// Only the "PKCS11" name is known. Any other key store name in the table is skipped.
		CONFIGURATORS.put("PKCS11", KeyStoreConfigurator.PKCS11.INSTANCE);
	}

}
