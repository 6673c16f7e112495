package com.tordafen.commons.algorithm;

import java.security.Provider;
import java.security.PublicKey;

/**
 * Questions about the services a provider offers.
 */
public final class SecurityServiceUtils {

	private SecurityServiceUtils() {
	}

	/**
	 * OID of the signature algorithm for this digest and the key's algorithm, when the provider
	 * offers it (by name or alias); null when it does not, or when the combination has no OID.
	 */
	public static String detectSignatureAlgorithmOID(final Provider provider, final String digestAlgorithmOID,
			final PublicKey publicKey) {
		// This gives null for an unknown digest. Otherwise it builds a name such as
		// "SHA256withECDSA" for an EC key.
		final String signatureAlgorithmName = LP7AlgoUtils.getAlgorithmName(digestAlgorithmOID, publicKey);
		// Only the given provider is asked, not the installed provider list.
		if (signatureAlgorithmName == null || provider.getService("Signature", signatureAlgorithmName) == null) {
			return null;
		}
		// Every named PSS form gives the shared PSS OID. A combination that was never registered
		// gives null.
		return LP7AlgoUtils.getAlgorithmOID(signatureAlgorithmName);
	}

}
