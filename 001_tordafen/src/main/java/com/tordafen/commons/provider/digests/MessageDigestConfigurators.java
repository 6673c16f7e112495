/*
 * Binds each MessageDigest standard name to its singleton configurator in a static map and offers
 * two entry points that pass that map to ProviderConfigurators. A table entry whose key is missing
 * from the map is skipped, so only these fifteen names can be registered through this class.
 */
package com.tordafen.commons.provider.digests;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.ProviderConfigurators;
import com.tordafen.commons.provider.ServiceChecker;

import java.security.Provider;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps requested service names to MessageDigest configurators and hands them to the shared
 * ProviderConfigurators logic.
 */
public final class MessageDigestConfigurators {

	private MessageDigestConfigurators() {
	}

	/**
	 * Registers every mapped entry of the table without checking the implementation class.
	 */
	public static final void configure(final Provider provider, final Implementations implementations) {
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS);
	}

	/**
	 * Like the method above, but each implementation name must first pass the checker; rejected
	 * ones are only logged.
	 */
	public static final void configure(final Provider provider, final Implementations implementations,
			final ServiceChecker checker) {
		ProviderConfigurators.configure(provider, implementations, CONFIGURATORS, checker);
	}

	/**
	 * Keys are the service names of the implementation tables.
	 */
	private static final Map<String, MessageDigestConfigurator> CONFIGURATORS = new HashMap<String, MessageDigestConfigurator>();
	static {
		// Keys must equal the service names used in the implementation tables, e.g. "SHA-256" and
		// not an alias such as "SHA256", or the lookup misses and the entry is skipped.
		CONFIGURATORS.put("MD2", MessageDigestConfigurator.MD2.INSTANCE);
		CONFIGURATORS.put("MD5", MessageDigestConfigurator.MD5.INSTANCE);
		CONFIGURATORS.put("SHA-1", MessageDigestConfigurator.SHA1.INSTANCE);
		CONFIGURATORS.put("SHA-224", MessageDigestConfigurator.SHA224.INSTANCE);
		CONFIGURATORS.put("SHA-256", MessageDigestConfigurator.SHA256.INSTANCE);
		CONFIGURATORS.put("SHA-384", MessageDigestConfigurator.SHA384.INSTANCE);
		CONFIGURATORS.put("SHA-512", MessageDigestConfigurator.SHA512.INSTANCE);
		CONFIGURATORS.put("SHA-512/224", MessageDigestConfigurator.SHA512224.INSTANCE);
		CONFIGURATORS.put("SHA-512/256", MessageDigestConfigurator.SHA512256.INSTANCE);
		CONFIGURATORS.put("SHA3-224", MessageDigestConfigurator.SHA3224.INSTANCE);
		CONFIGURATORS.put("SHA3-256", MessageDigestConfigurator.SHA3256.INSTANCE);
		CONFIGURATORS.put("SHA3-384", MessageDigestConfigurator.SHA3384.INSTANCE);
		CONFIGURATORS.put("SHA3-512", MessageDigestConfigurator.SHA3512.INSTANCE);
		CONFIGURATORS.put("RIPEMD128", MessageDigestConfigurator.RIPEMD128.INSTANCE);
		CONFIGURATORS.put("RIPEMD160", MessageDigestConfigurator.RIPEMD160.INSTANCE);
	}

}
