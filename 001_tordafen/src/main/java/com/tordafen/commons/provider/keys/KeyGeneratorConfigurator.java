/*
 * Provides singleton configurators for the AES, DES and DESede KeyGenerator services, each built
 * on the private BasicConfigurator that writes the single "KeyGenerator.<name>" entry. AES and DES
 * add nothing more, while DESede also adds "TripleDES" as an alias.
 */
package com.tordafen.commons.provider.keys;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "KeyGenerator" services (token secret keys).
 */
public abstract class KeyGeneratorConfigurator extends AbstractServiceConfigurator {

	protected KeyGeneratorConfigurator(final String service) {
		super("KeyGenerator", service);
	}

	/**
	 * Registers only the basic service entry. Subclasses that add aliases call super.configure
	 * first.
	 */
	private static class BasicConfigurator extends KeyGeneratorConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			putBasicServices(provider, implementation);
		}

	}

	public static final class AES extends BasicConfigurator {

		public static final AES INSTANCE = new AES();

		private AES() {
			super("AES");
		}

	}

	public static final class DES extends BasicConfigurator {

		public static final DES INSTANCE = new DES();

		private DES() {
			super("DES");
		}

	}

	public static final class DESede extends BasicConfigurator {

		public static final DESede INSTANCE = new DESede();

		private DESede() {
			super("DESede");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Puts "Alg.Alias.KeyGenerator.TripleDES" mapped to "DESede", so both names request
			// the same generator.
			putAliases(provider, "TripleDES");
		}

	}

}
