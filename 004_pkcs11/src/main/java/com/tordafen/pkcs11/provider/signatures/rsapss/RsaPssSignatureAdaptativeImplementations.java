/*
 * Registers the RSA-PSS signature classes under JCA algorithm names, with one table per
 * DigestImplementationType. The EXTERNAL table maps each name to a class that signs with plain
 * CKM_RSA_PKCS_PSS, and also lists NONEwithRSASSA-PSS for raw buffered input. The INTERNAL table
 * maps the same hash-bound names to classes using combined hash-and-PSS mechanisms, and has no
 * NONE entry. Both tables are filled once in the static block. getImplementations hands callers a
 * fresh Implementations filled from the chosen table.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.pkcs11.provider.DigestImplementationType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RsaPssSignatureAdaptativeImplementations {

	private RsaPssSignatureAdaptativeImplementations() {
	}

	/**
	 * Eleven entries: the NONE variant, the generic RSASSA-PSS and nine digest-bound names from
	 * SHA-1 to SHA3-512.
	 */
	private static final Map<String, String> IMPLEMENTATIONS_EXTERNAL;
	/**
	 * Ten entries: the external set without NONEwithRSASSA-PSS, each mapped to the Internal class
	 * of the same digest.
	 */
	private static final Map<String, String> IMPLEMENTATIONS_INTERNAL;
	/**
	 * Chooses the table for a DigestImplementationType; only EXTERNAL and INTERNAL are put into
	 * it.
	 */
	private static final EnumMap<DigestImplementationType, Map<String, String>> IMPLEMENTATIONS;

	static {
		IMPLEMENTATIONS_EXTERNAL = new LinkedHashMap<>();
		// Class names are fully qualified strings, so renaming or moving a class here needs a
		// matching edit to keep the mapping valid.
		IMPLEMENTATIONS_EXTERNAL.put("NONEwithRSASSA-PSS", "com.tordafen.pkcs11.provider.signatures.rsapss.NoneRsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("RSASSA-PSS", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalRsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA1withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha1RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA224withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha224RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA256withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha256RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA384withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha384RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA512withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha512RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-224withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha3224RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-256withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha3256RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-384withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha3384RsaPssSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-512withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.ExternalSha3512RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL = new LinkedHashMap<>();
		// RSASSA-PSS maps to the generic class whose SHA-1 default can be replaced by
		// setParameter; the other names fix their digest.
		IMPLEMENTATIONS_INTERNAL.put("RSASSA-PSS", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalRsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA1withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha1RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA224withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha224RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA256withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha256RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA384withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha384RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA512withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha512RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-224withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha3224RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-256withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha3256RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-384withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha3384RsaPssSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-512withRSAandMGF1", "com.tordafen.pkcs11.provider.signatures.rsapss.InternalSha3512RsaPssSignature");
		IMPLEMENTATIONS = new EnumMap<>(DigestImplementationType.class);
		IMPLEMENTATIONS.put(DigestImplementationType.EXTERNAL, IMPLEMENTATIONS_EXTERNAL);
		IMPLEMENTATIONS.put(DigestImplementationType.INTERNAL, IMPLEMENTATIONS_INTERNAL);
	}

	/**
	 * Returns a new Implementations instance on each call, filled by putAll from the selected
	 * table.
	 */
	public static final Implementations getImplementations(DigestImplementationType digestImplementationType) {
		final Implementations implementationsCopy = new Implementations();
		// Filling a fresh object means a caller that adds or removes entries changes its own
		// instance, not the static table.
		implementationsCopy.putAll(IMPLEMENTATIONS.get(digestImplementationType));
		return implementationsCopy;
	}

}
