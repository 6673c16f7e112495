package com.tordafen.commons.provider.cert;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "CertificateFactory" services.
 */
public abstract class CertificateFactoryConfigurator extends AbstractServiceConfigurator {

	protected CertificateFactoryConfigurator(final String service) {
		super("CertificateFactory", service);
	}

	/**
	 * Registers only the basic service entry. Subclasses that add aliases call super.configure
	 * first.
	 */
	private static class BasicConfigurator extends CertificateFactoryConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		/**
		 * Example: writes "CertificateFactory.X.509" pointing at the implementation class.
		 */
		@Override
		public void configure(final Provider provider, final String implementation) {
			putBasicServices(provider, implementation);
		}

	}

	/**
	 * Also reachable as "X509", the name without the dot.
	 */
	public static final class X509 extends BasicConfigurator {

		/**
		 * A single shared instance, since the private constructor allows no other.
		 */
		public static final X509 INSTANCE = new X509();

		private X509() {
			super("X.509");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Writes "Alg.Alias.CertificateFactory.X509" pointing at "X.509", so
			// CertificateFactory.getInstance("X509") also resolves.
			putAliases(provider, "X509");
		}

	}

}
