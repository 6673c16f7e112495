package com.tordafen.commons.provider.rng;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "SecureRandom" services.
 */
public abstract class SecureRandomConfigurator extends AbstractServiceConfigurator {

	/**
	 * Fixes the service type to "SecureRandom" for every entry this configurator writes.
	 */
	protected SecureRandomConfigurator(final String service) {
		super("SecureRandom", service);
	}

	/**
	 * Registers only the basic service entry. Subclasses that add aliases call super.configure
	 * first.
	 */
	private static class BasicConfigurator extends SecureRandomConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			// A single entry, "SecureRandom.PKCS11", pointing at the implementation class, with no
			// aliases.
			putBasicServices(provider, implementation);
		}

	}

	public static final class PKCS11 extends BasicConfigurator {

		public static final PKCS11 INSTANCE = new PKCS11();

		private PKCS11() {
			// Callers reach it only as "PKCS11", e.g. SecureRandom.getInstance("PKCS11",
			// provider).
			super("PKCS11");
		}

	}

}
