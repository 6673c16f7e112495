package com.tordafen.commons.provider.signatures.mldsa;

import com.tordafen.commons.provider.signatures.SignatureConfigurator.BasicConfigurator;

import java.security.Provider;

/**
 * Holds the ML-DSA signature configurator.
 */
public final class MLDSASignatureConfigurator {

	private MLDSASignatureConfigurator() {}

	/**
	 * One "ML-DSA" signature serves the three parameter sets; their OIDs and names are aliases, as for
	 * the ML-DSA key factory.
	 */
	public static final class MLDSA extends BasicConfigurator {
		public static final MLDSA INSTANCE = new MLDSA();

		private MLDSA() {
			super("ML-DSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// .17, .18 and .19 are the OIDs of ML-DSA-44, ML-DSA-65 and ML-DSA-87, in the same
			// order as the names below.
			putBasicAliasesOids(provider, "2.16.840.1.101.3.4.3.17", "2.16.840.1.101.3.4.3.18", "2.16.840.1.101.3.4.3.19");
			putAliases(provider, "ML-DSA-44", "ML-DSA-65", "ML-DSA-87");
		}
	}

}
