/*
 * Maps each ECDSA algorithm name ending in "withECDSA" to the name of its implementing class, with
 * one table per DigestImplementationType. The External and Internal hash classes named here
 * convert the token's R|S signature to ASN.1 when signing, and convert ASN.1 back to R|S before
 * verifying. The static block fills both tables once. getImplementations copies the chosen table
 * into a new Implementations per call, so the stored maps are never handed out.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.pkcs11.provider.DigestImplementationType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EcdsaSignatureAdaptativeImplementations {
	private EcdsaSignatureAdaptativeImplementations() {
	}

	/**
	 * EXTERNAL table with eleven names: NONEwithECDSA plus the SHA-1, SHA-2, SHA3 and RIPEMD160
	 * variants.
	 */
	private final static Map<String, String> IMPLEMENTATIONS_EXTERNAL;
	/**
	 * INTERNAL table with nine names. Each is backed by an InternalHashEcdsaSignature subclass
	 * that passes its own mechanism code to the token.
	 */
	private final static Map<String, String> IMPLEMENTATIONS_INTERNAL;
	private final static EnumMap<DigestImplementationType, Map<String, String>> IMPLEMENTATIONS;
	static {
		// LinkedHashMap keeps put order, so putAll receives the entries in the order listed.
		IMPLEMENTATIONS_EXTERNAL = new LinkedHashMap<>();
		// NONEwithECDSA maps to NoneEcdsaSignature rather than an External-prefixed class, and it
		// exists only in the external table.
		IMPLEMENTATIONS_EXTERNAL.put("NONEwithECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.NoneEcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA1withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha1EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA224withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha224EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA256withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha256EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA384withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha384EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA512withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha512EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-224withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha3224EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-256withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha3256EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-384withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha3384EcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-512withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha3512EcdsaSignature");
		// RIPEMD160withECDSA is external-only as well; the internal table has no entry for it.
		IMPLEMENTATIONS_EXTERNAL.put("RIPEMD160withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalRipeMd160EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL = new LinkedHashMap<>();
		IMPLEMENTATIONS_INTERNAL.put("SHA1withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha1EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA224withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha224EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA256withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha256EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA384withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha384EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA512withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha512EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-224withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha3224EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-256withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha3256EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-384withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha3384EcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-512withECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha3512EcdsaSignature");

		// EXTERNAL and INTERNAL are the only keys this EnumMap holds.
		IMPLEMENTATIONS = new EnumMap<>(DigestImplementationType.class);
		IMPLEMENTATIONS.put(DigestImplementationType.EXTERNAL, IMPLEMENTATIONS_EXTERNAL);
		IMPLEMENTATIONS.put(DigestImplementationType.INTERNAL, IMPLEMENTATIONS_INTERNAL);
	}

	/**
	 * Builds a new Implementations from the table stored under the given type on every call.
	 */
	public final static Implementations getImplementations(DigestImplementationType digestImplementationType) {
		final Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS.get(digestImplementationType));

		return implementationsCopy;
	}
}
