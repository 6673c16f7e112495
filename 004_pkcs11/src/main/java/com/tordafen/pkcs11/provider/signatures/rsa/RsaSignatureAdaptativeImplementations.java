/*
 * Holds two fixed tables that map JCA signature names to implementation class names, one for the
 * EXTERNAL digest type and one for INTERNAL, filled once in the static initializer and reached by
 * DigestImplementationType. getImplementations hands out a fresh Implementations copy of the
 * chosen table, so the shared maps are written only during class initialization. The EXTERNAL
 * table has 16 entries, including NONEwithRSA, SHA512/224withRSA and SHA512/256withRSA; the
 * INTERNAL table has 13 and lacks those three names, so choosing INTERNAL gives no class for them.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.pkcs11.provider.DigestImplementationType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RsaSignatureAdaptativeImplementations {

	/**
	 * Private so the class is used only through its static method.
	 */
	private RsaSignatureAdaptativeImplementations() {
	}

	/**
	 * Insertion-ordered, so copies list algorithms in the order of the put calls below; values are
	 * class names held as strings, so a renamed or moved class is not caught by the compiler.
	 */
	private static final Map<String, String> IMPLEMENTATIONS_EXTERNAL = new LinkedHashMap<String, String>();
	private static final Map<String, String> IMPLEMENTATIONS_INTERNAL = new LinkedHashMap<String, String>();

	/**
	 * Only EXTERNAL and INTERNAL receive a table below, and EnumMap.get returns null for any key
	 * that was never put.
	 */
	private static final EnumMap<DigestImplementationType, Map<String, String>> IMPLEMENTATIONS = new EnumMap<DigestImplementationType, Map<String, String>>(
			DigestImplementationType.class);

	static {
		// Runs after the field initializers above, so both maps already exist. NONEwithRSA maps to
		// RsaPkcs1Signature, which only inherits NoneRsaPkcs1Signature and so signs the caller's
		// bytes through CKM_RSA_PKCS.
		IMPLEMENTATIONS_EXTERNAL.put("NONEwithRSA", "com.tordafen.pkcs11.provider.signatures.rsa.RsaPkcs1Signature");
		IMPLEMENTATIONS_EXTERNAL.put("MD2withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalMd2RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("MD5withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalMd5RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA1withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha1RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA224withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha224RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA256withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha256RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA384withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha384RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA512withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha512RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA512/224withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha512224RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA512/256withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha512256RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-224withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha3224RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-256withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha3256RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-384withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha3384RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("SHA3-512withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalSha3512RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("RIPEMD128withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalRipeMd128RsaSignature");
		IMPLEMENTATIONS_EXTERNAL.put("RIPEMD160withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.ExternalRipeMd160RsaSignature");

		// Each class here sets its own per-digest mechanism, whereas every external class above
		// signs through CKM_RSA_PKCS, either from ExternalHashRsaSignature or, for NONEwithRSA,
		// from NoneRsaPkcs1Signature.
		IMPLEMENTATIONS_INTERNAL.put("MD2withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalMd2RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("MD5withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalMd5RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA1withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha1RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA224withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha224RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA256withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha256RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA384withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha384RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA512withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha512RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-224withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha3224RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-256withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha3256RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-384withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha3384RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("SHA3-512withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalSha3512RsaSignature");

		IMPLEMENTATIONS_INTERNAL.put("RIPEMD128withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalRipeMd128RsaSignature");
		IMPLEMENTATIONS_INTERNAL.put("RIPEMD160withRSA", "com.tordafen.pkcs11.provider.signatures.rsa.InternalRipeMd160RsaSignature");

		// The tables are stored by reference, so IMPLEMENTATIONS and the two named maps share the
		// same map objects.
		IMPLEMENTATIONS.put(DigestImplementationType.EXTERNAL, IMPLEMENTATIONS_EXTERNAL);
		IMPLEMENTATIONS.put(DigestImplementationType.INTERNAL, IMPLEMENTATIONS_INTERNAL);
	}

	/**
	 * Builds a new Implementations and copies the selected table into it, so callers may change
	 * the result without touching the static tables. For example, INTERNAL yields 13 name-to-class
	 * entries and EXTERNAL yields 16. A digest type with no table makes get return null, and that
	 * null is passed straight to putAll.
	 */
	public static final Implementations getImplementations(final DigestImplementationType digestImplementationType) {
		final Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS.get(digestImplementationType));
		return implementationsCopy;
	}

}
