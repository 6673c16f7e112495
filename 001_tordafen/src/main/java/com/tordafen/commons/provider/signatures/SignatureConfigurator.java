package com.tordafen.commons.provider.signatures;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "Signature" services; each subclass names
 * one algorithm and may add its own aliases.
 */
public abstract class SignatureConfigurator extends AbstractServiceConfigurator {

	protected SignatureConfigurator(final String algorithm) {
		// Every subclass registers under the "Signature" type; only the algorithm name passed up
		// varies.
		super("Signature", algorithm);
	}

	/**
	 * Registers only the basic service entry. Subclasses call super.configure first, then add
	 * aliases for the same algorithm.
	 */
	public static class BasicConfigurator extends SignatureConfigurator {

		protected BasicConfigurator(final String algorithm) {
			super(algorithm);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			// No alias is added at this level, so a subclass that does not override configure gets
			// the bare service entry only.
			putBasicServices(provider, implementation);
		}

	}

}
