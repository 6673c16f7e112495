/*
 * Offers one configurator, for RSASSA-PSS parameters, built on the private BasicConfigurator that
 * writes the "AlgorithmParameters.<name>" entry; its override writes that entry first and then
 * adds the aliases.
 */
package com.tordafen.commons.provider.signatures;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "AlgorithmParameters" services.
 */
public abstract class AlgorithmParametersConfigurator extends AbstractServiceConfigurator {

	protected AlgorithmParametersConfigurator(final String service) {
		super("AlgorithmParameters", service);
	}

	/**
	 * Registers only the basic service entry. Subclasses that add aliases call super.configure
	 * first.
	 */
	private static class BasicConfigurator extends AlgorithmParametersConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			putBasicServices(provider, implementation);
		}

	}

	public static final class RSASSAPSS extends BasicConfigurator {

		public static final RSASSAPSS INSTANCE = new RSASSAPSS();

		private RSASSAPSS() {
			super("RSASSA-PSS");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// This yields four entries in all: the base entry, the OID both bare and with "OID.",
			// and "PSS", with each alias mapped to "RSASSA-PSS".
			putBasicAliasOid(provider, "1.2.840.113549.1.1.10");
			putAliases(provider, "PSS");
		}

	}

}
