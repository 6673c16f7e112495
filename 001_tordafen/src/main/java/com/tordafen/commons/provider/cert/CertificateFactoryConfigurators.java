package com.tordafen.commons.provider.cert;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to CertificateFactory configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class CertificateFactoryConfigurators {

	private CertificateFactoryConfigurators() {
	}

	public static final void configure(final Provider provider, final Implementations implementations) {
		// There is no checker here, so a listed service is registered whatever its implementation.
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, CertificateFactoryConfigurator> CONFIGURATORS = new HashMap<String, CertificateFactoryConfigurator>();
	static {
		// The key must equal the service name in the implementations table, here "X.509", or the
		// entry is skipped.
		CONFIGURATORS.put("X.509", CertificateFactoryConfigurator.X509.INSTANCE);
	}

}
