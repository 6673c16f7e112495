package com.tordafen.commons.algorithm;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

/**
 * Builds the parameter specs that signature algorithms need.
 */
public final class AlgorithmParametersUtils {

	private AlgorithmParametersUtils() {
	}

	/**
	 * PSS parameters for a digest: MGF1 with the same digest, a salt as long as the digest and the
	 * usual trailer field.
	 *
	 * @throws IllegalArgumentException for an unknown digest
	 */
	public static AlgorithmParameterSpec createPSSAlgorithmParameterSpec(final String digestAlgorithm) {
		// findDigest takes a name, alias, OID or URI, so "SHA256", "sha-256" and the SHA-256 OID
		// all give the same spec.
		final LP7MessageDigestAlgorithm digest = LP7AlgoUtils.findDigest(digestAlgorithm);
		if (digest == null) {
			throw new IllegalArgumentException("Unknown digest algorithm: " + digestAlgorithm);
		}
		return createPSSParameterSpec(digest);
	}

	/**
	 * Parameters of the signature with this OID for the digest with this OID; null when the
	 * signature takes none (every signature but RSASSA-PSS).
	 */
	public static AlgorithmParameterSpec createSignatureAlgorithmParameters(final String signatureAlgorithmOID,
			final String digestAlgorithmOID) throws GeneralSecurityException {
		// The comparison is exact. A named PSS form such as "SHA256withRSAandMGF1", or an
		// "OID."-prefixed PSS OID, returns null here.
		if (!LP7AlgoUtils.PSS_OID.equals(signatureAlgorithmOID)) {
			return null;
		}
		final LP7MessageDigestAlgorithm digest = LP7AlgoUtils.findDigest(digestAlgorithmOID);
		if (digest == null) {
			throw new NoSuchAlgorithmException("Unknown digest algorithm: " + digestAlgorithmOID);
		}
		return createPSSParameterSpec(digest);
	}

	private static PSSParameterSpec createPSSParameterSpec(final LP7MessageDigestAlgorithm digest) {
		// For example, SHA-256 gives hash SHA-256, MGF1 with SHA-256, a 32-byte salt and trailer
		// field 1.
		final String name = digest.getAlgorithmName();
		return new PSSParameterSpec(name, "MGF1", new MGF1ParameterSpec(name), digest.getDigestLength(),
				PSSParameterSpec.TRAILER_FIELD_BC);
	}

}
