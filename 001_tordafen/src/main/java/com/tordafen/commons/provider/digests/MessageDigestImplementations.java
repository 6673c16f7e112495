/*
 * Keeps four static, insertion-ordered tables that map JCA digest names to BouncyCastle class
 * names, grouped by digest family, and hands out read-only views of them. A caller copies the
 * families it wants into one Implementations table, whose keys match those of the MessageDigest
 * configurator map.
 */
package com.tordafen.commons.provider.digests;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Software MessageDigest implementations (BouncyCastle), by family, for providers whose digests do
 * not run on a token. Keys are the JCA standard digest names.
 */
public final class MessageDigestImplementations {

	/**
	 * Nested classes are joined with "$", the binary-name form that loading a class by name needs,
	 * e.g. "SHA512$DigestT224".
	 */
	private static final String BC_DIGEST = "org.bouncycastle.jcajce.provider.digest.";

	private MessageDigestImplementations() {
	}

	/**
	 * LinkedHashMap keeps put order, so SHA-1 comes before SHA-224 when this family is copied and
	 * registered.
	 */
	private static final Map<String, String> MD = new LinkedHashMap<String, String>();
	private static final Map<String, String> SHA1_AND_2 = new LinkedHashMap<String, String>();
	private static final Map<String, String> SHA2_TRUNCATED = new LinkedHashMap<String, String>();
	private static final Map<String, String> SHA3 = new LinkedHashMap<String, String>();
	static {
		MD.put("MD2", BC_DIGEST + "MD2$Digest");
		MD.put("MD5", BC_DIGEST + "MD5$Digest");
		SHA1_AND_2.put("SHA-1", BC_DIGEST + "SHA1$Digest");
		SHA1_AND_2.put("SHA-224", BC_DIGEST + "SHA224$Digest");
		SHA1_AND_2.put("SHA-256", BC_DIGEST + "SHA256$Digest");
		SHA1_AND_2.put("SHA-384", BC_DIGEST + "SHA384$Digest");
		SHA1_AND_2.put("SHA-512", BC_DIGEST + "SHA512$Digest");
		SHA2_TRUNCATED.put("SHA-512/224", BC_DIGEST + "SHA512$DigestT224");
		SHA2_TRUNCATED.put("SHA-512/256", BC_DIGEST + "SHA512$DigestT256");
		SHA3.put("SHA3-224", BC_DIGEST + "SHA3$Digest224");
		SHA3.put("SHA3-256", BC_DIGEST + "SHA3$Digest256");
		SHA3.put("SHA3-384", BC_DIGEST + "SHA3$Digest384");
		SHA3.put("SHA3-512", BC_DIGEST + "SHA3$Digest512");
	}

	/**
	 * The returned maps are read-only views; callers copy them with putAll.
	 */
	public static Map<String, String> getMDImplementations() {
		// The view reads through to the static map, and any put or remove on it throws
		// UnsupportedOperationException.
		return Collections.unmodifiableMap(MD);
	}

	public static Map<String, String> getSHA1And2Implementations() {
		return Collections.unmodifiableMap(SHA1_AND_2);
	}

	public static Map<String, String> getSHA2TruncatedImplementations() {
		return Collections.unmodifiableMap(SHA2_TRUNCATED);
	}

	public static Map<String, String> getSHA3Implementations() {
		return Collections.unmodifiableMap(SHA3);
	}

}
