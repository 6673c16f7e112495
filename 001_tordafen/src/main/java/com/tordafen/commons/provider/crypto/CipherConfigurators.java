package com.tordafen.commons.provider.crypto;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to Cipher configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class CipherConfigurators {

	private CipherConfigurators() {
	}

	public static final void configure(final Provider provider, final Implementations implementations,
			final ServiceChecker checker) {
		// Unlike certificate factories, each Cipher implementation must pass the checker before it
		// is registered.
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, CipherConfigurator> CONFIGURATORS = new HashMap<String, CipherConfigurator>();
	static {
		CONFIGURATORS.put("AESWrap", CipherConfigurator.AESWrap.INSTANCE);
		CONFIGURATORS.put("DESWrap", CipherConfigurator.DESWrap.INSTANCE);
		CONFIGURATORS.put("DESedeWrap", CipherConfigurator.DESedeWrap.INSTANCE);
		// A key only selects the configurator, and the registered name comes from the
		// configurator. That is why each key and name are kept equal here.
		CONFIGURATORS.put("RSA/PKCS1", CipherConfigurator.RSAPKCS1.INSTANCE);
	}

}
