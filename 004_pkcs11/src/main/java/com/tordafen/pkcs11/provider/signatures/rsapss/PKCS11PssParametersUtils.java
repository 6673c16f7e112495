/*
 * Translates a Java PSSParameterSpec into PKCS#11 terms for the RSA-PSS signature classes. Three
 * tables keyed by portable digest name hold the hash mechanism, the MGF1 generator constant and
 * the combined hash-and-PSS mechanism. createParameters builds the RSAPkcsPssParameters that every
 * PSS mechanism carries. retrievePSSInternalMechanism picks the combined mechanism for the
 * internal-hash classes. Both first normalise the digest, which may arrive as a name or an OID,
 * through retrieveAlgorithmName so it matches the table keys.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

import com.tordafen.commons.algorithm.AlgorithmOIDs;
import com.tordafen.commons.algorithm.LP7AlgoUtils;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.parameters.Parameters;
import iaik.pkcs.pkcs11.parameters.RSAPkcsPssParameters;

import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;
import java.util.LinkedHashMap;
import java.util.Map;

final class PKCS11PssParametersUtils {

	/**
	 * Hash mechanism put into the PSS parameters, keyed by digest name.
	 */
	private static final Map<String, Mechanism> DIGEST_MECHANISMS;
	/**
	 * MGF1 generator constant for the PSS parameters; stored as raw longs because
	 * RSAPkcsPssParameters takes a long.
	 */
	private static final Map<String, Long> MGF_MECHANISMS;
	/**
	 * Combined hash-and-PSS signing mechanism per digest, used only by the internal-hash path.
	 */
	private static final Map<String, Mechanism> PSS_MECHANISMS;

	static {
		// CKM_SHA_1, CKM_SHA224, ... CKM_SHA3_512
		DIGEST_MECHANISMS = new LinkedHashMap<>();
		DIGEST_MECHANISMS.put("SHA-1", Mechanism.get(544L));
		DIGEST_MECHANISMS.put("SHA-224", Mechanism.get(597L));
		DIGEST_MECHANISMS.put("SHA-256", Mechanism.get(592L));
		DIGEST_MECHANISMS.put("SHA-384", Mechanism.get(608L));
		DIGEST_MECHANISMS.put("SHA-512", Mechanism.get(624L));
		DIGEST_MECHANISMS.put("SHA3-224", Mechanism.get(693L));
		DIGEST_MECHANISMS.put("SHA3-256", Mechanism.get(688L));
		DIGEST_MECHANISMS.put("SHA3-384", Mechanism.get(704L));
		DIGEST_MECHANISMS.put("SHA3-512", Mechanism.get(720L));
		
		// CKG_MGF1_SHA1, CKG_MGF1_SHA224, ... CKG_MGF1_SHA3_512
		MGF_MECHANISMS = new LinkedHashMap<>();
		MGF_MECHANISMS.put("SHA-1", 1L);
		MGF_MECHANISMS.put("SHA-224", 5L);
		MGF_MECHANISMS.put("SHA-256", 2L);
		MGF_MECHANISMS.put("SHA-384", 3L);
		MGF_MECHANISMS.put("SHA-512", 4L);
		MGF_MECHANISMS.put("SHA3-224", 6L);
		MGF_MECHANISMS.put("SHA3-256", 7L);
		MGF_MECHANISMS.put("SHA3-384", 8L);
		MGF_MECHANISMS.put("SHA3-512", 9L);
		
		// CKM_SHA1_RSA_PKCS_PSS, CKM_SHA224_RSA_PKCS_PSS, ... CKM_SHA3_512_RSA_PKCS_PSS
		PSS_MECHANISMS = new LinkedHashMap<>();
		PSS_MECHANISMS.put("SHA-1", Mechanism.get(14L));
		PSS_MECHANISMS.put("SHA-224", Mechanism.get(71L));
		PSS_MECHANISMS.put("SHA-256", Mechanism.get(67L));
		PSS_MECHANISMS.put("SHA-384", Mechanism.get(68L));
		PSS_MECHANISMS.put("SHA-512", Mechanism.get(69L));
		PSS_MECHANISMS.put("SHA3-224", Mechanism.get(103L));
		PSS_MECHANISMS.put("SHA3-256", Mechanism.get(99L));
		PSS_MECHANISMS.put("SHA3-384", Mechanism.get(100L));
		PSS_MECHANISMS.put("SHA3-512", Mechanism.get(101L));
	}

	private PKCS11PssParametersUtils() {
	}

	/**
	 * The spec's digest and its MGF1 digest are looked up separately, so they may differ. For
	 * example, digest SHA-256, MGF1 SHA-256 and salt 32 give the SHA-256 hash mechanism, MGF value
	 * 2 and salt 32.
	 */
	public static Parameters createParameters(PSSParameterSpec parameterSpec) {
		final String digestAlgorithm = parameterSpec.getDigestAlgorithm();
		final String digestAlgorithmName = retrieveAlgorithmName(digestAlgorithm);
		final Mechanism hashAlgorithm = DIGEST_MECHANISMS.get(digestAlgorithmName);
		// Expects MGF1 parameters; any other MGF parameter type fails this cast with a
		// ClassCastException.
		final MGF1ParameterSpec mgf1ParameterSpec = (MGF1ParameterSpec) parameterSpec.getMGFParameters();
		final String mgfAlgorithmName = retrieveAlgorithmName(mgf1ParameterSpec.getDigestAlgorithm());
		final Long mgf1Mechanism = MGF_MECHANISMS.get(mgfAlgorithmName);
		// An MGF digest missing from the table is sent as 0 rather than failing here.
		return new RSAPkcsPssParameters(hashAlgorithm, mgf1Mechanism == null ? 0L : mgf1Mechanism.longValue(), parameterSpec.getSaltLength());
	}

	public static Mechanism retrievePSSInternalMechanism(final PSSParameterSpec parameterSpec) {
		final String digestAlgorithm = parameterSpec.getDigestAlgorithm();
		final String digestAlgorithmName = retrieveAlgorithmName(digestAlgorithm);
		Mechanism mechanism = PSS_MECHANISMS.get(digestAlgorithmName);
		// Digests not in the table fall back to the SHA-1 combined PSS mechanism.
		if (mechanism == null) {
			// CKM_SHA1_RSA_PKCS_PSS
			mechanism = Mechanism.get(14L);
		}
		// Returns a clone so the caller can set parameters without touching the table entry.
		return (Mechanism) mechanism.clone();
	}

	/**
	 * Input accepted by AlgorithmOIDs.MessageDigest.isSupported is converted from an OID to a
	 * name. Other input goes through the portable-name conversion. Either way the result has to
	 * equal a table key such as SHA-256, or the lookups return null.
	 */
	private static String retrieveAlgorithmName(String digestAlgorithm) {
		String digestAlgorithmName = null;
		if (AlgorithmOIDs.MessageDigest.isSupported(digestAlgorithm)) {
			digestAlgorithmName = LP7AlgoUtils.getAlgorithmNameFromOID(digestAlgorithm);
		} else {
			digestAlgorithmName = LP7AlgoUtils.getPortableAlgorithmNameFromName(digestAlgorithm);
		}
		return digestAlgorithmName;
	}

}
