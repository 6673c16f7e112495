/*
 * Maps each PLAIN-ECDSA algorithm name to the fully qualified name of the class that implements
 * it, with one table per DigestImplementationType. The static block fills both tables once, and
 * nothing changes them afterwards. getImplementations copies the table for the requested type into
 * a new Implementations on every call. None of the classes named here converts signatures to
 * ASN.1, so their output stays in the token's R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.pkcs11.provider.DigestImplementationType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EcdsaBSISignatureAdaptativeImplementations {
	private EcdsaBSISignatureAdaptativeImplementations() {
	}

	/**
	 * EXTERNAL table with six names. Each value is an External...PlainEcdsaSignature class whose
	 * constructor passes that same algorithm name.
	 */
	private final static Map<String, String> IMPLEMENTATIONS_EXTERNAL;
	private final static Map<String, String> IMPLEMENTATIONS_INTERNAL;
	private final static EnumMap<DigestImplementationType, Map<String, String>> IMPLEMENTATIONS;
	static {
		// LinkedHashMap keeps insertion order, so entries reach putAll in the order listed here.
		IMPLEMENTATIONS_EXTERNAL = new LinkedHashMap<>();
		IMPLEMENTATIONS_EXTERNAL.put("SHA1withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha1PlainEcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA224withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha224PlainEcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA256withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha256PlainEcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA384withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha384PlainEcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA512withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalSha512PlainEcdsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("RIPEMD160withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.ExternalRipeMd160PlainEcdsaSignature");
		// The INTERNAL table has no RIPEMD160withPLAIN-ECDSA entry, so that name is offered only
		// for EXTERNAL.
		IMPLEMENTATIONS_INTERNAL = new LinkedHashMap<>();
		IMPLEMENTATIONS_INTERNAL.put("SHA1withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha1PlainEcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA224withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha224PlainEcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA256withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha256PlainEcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA384withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha384PlainEcdsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA512withPLAIN-ECDSA",
				"com.tordafen.pkcs11.provider.signatures.ecdsa.InternalSha512PlainEcdsaSignature");

		// EXTERNAL and INTERNAL are the only keys stored in this EnumMap.
		IMPLEMENTATIONS = new EnumMap<>(DigestImplementationType.class);
		IMPLEMENTATIONS.put(DigestImplementationType.EXTERNAL, IMPLEMENTATIONS_EXTERNAL);
		IMPLEMENTATIONS.put(DigestImplementationType.INTERNAL, IMPLEMENTATIONS_INTERNAL);
	}

	public final static Implementations getImplementations(DigestImplementationType digestImplementationType) {
		final Implementations implementationsCopy = new Implementations();
		// A fresh Implementations is filled from the chosen table each time, so callers never
		// receive the static map itself.
		implementationsCopy.putAll(IMPLEMENTATIONS.get(digestImplementationType));

		return implementationsCopy;
	}
}
