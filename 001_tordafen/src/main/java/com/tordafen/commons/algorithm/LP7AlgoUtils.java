package com.tordafen.commons.algorithm;

import java.security.Key;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Name, OID and URI tables of the digest, signature and key algorithms. Every lookup accepts any
 * identifier of an algorithm (name, alias, OID with or without the "OID." prefix of the provider
 * aliases, or URI, names in any case) and returns null for an unknown or null identifier.
 */
public final class LP7AlgoUtils {

	/**
	 * This is matched against the upper-cased name, so "with", "With" and "WITH" all split a
	 * signature name.
	 */
	private static final String WITH = "WITH";
	/**
	 * Provider aliases spell OIDs as "OID.<dotted>". find strips this prefix after upper-casing,
	 * so "oid." works too.
	 */
	private static final String OID_PREFIX = "OID.";
	static final String PSS = "RSASSA-PSS";
	static final String PSS_OID = "1.2.840.113549.1.1.10";

	/**
	 * One known algorithm; digest is the digest itself, the digest of a signature, or null.
	 */
	private static final class Algorithm {
		private final String name;
		private final String oid;
		private final LP7MessageDigestAlgorithm digest;

		private Algorithm(final String name, final String oid, final LP7MessageDigestAlgorithm digest) {
			this.name = name;
			this.oid = oid;
			this.digest = digest;
		}
	}

	/**
	 * Upper-cased identifiers to algorithms. The first algorithm to claim an identifier keeps it, so
	 * the PSS OID resolves to "RSASSA-PSS", not to a named-digest PSS form.
	 */
	private static final Map<String, Algorithm> ALGORITHMS = new HashMap<String, Algorithm>();
	static {
		// Digests are registered first, so their names, OIDs and URIs win over any later entry
		// that reuses one of them.
		for (final LP7MessageDigestAlgorithm digest : LP7MessageDigestAlgorithm.values()) {
			final Algorithm algorithm = new Algorithm(digest.getAlgorithmName(), digest.getAlgorithmOID(), digest);
			// Each digest is registered under both spellings, e.g. "SHA-256" and "SHA256". MD2 and
			// the other digests without a URI skip the null.
			register(algorithm, digest.getAlgorithmName(), digest.getSignatureName(), digest.getAlgorithmOID(), digest.getURI());
		}
		// SHA-1's other identifiers are already claimed, so only the bare "SHA" alias is new. Its
		// name "SHA-1" lets findDigest accept it.
		register(new Algorithm("SHA-1", LP7MessageDigestAlgorithm.SHA_1.getAlgorithmOID(), LP7MessageDigestAlgorithm.SHA_1), "SHA");

		// Key algorithms carry no digest, so findDigest and the digest-name lookups return null
		// for them.
		key("RSA", "1.2.840.113549.1.1.1");
		key("EC", "1.2.840.10045.2.1");
		key("DSA", "1.2.840.10040.4.1");

		final String pkcs1 = "1.2.840.113549.1.1.";
		final String nist = "2.16.840.1.101.3.4.3.";
		signature(LP7MessageDigestAlgorithm.MD2, "RSA", pkcs1 + "2");
		signature(LP7MessageDigestAlgorithm.MD4, "RSA", pkcs1 + "3");
		signature(LP7MessageDigestAlgorithm.MD5, "RSA", pkcs1 + "4");
		signature(LP7MessageDigestAlgorithm.SHA_1, "RSA", pkcs1 + "5");
		signature(LP7MessageDigestAlgorithm.SHA_224, "RSA", pkcs1 + "14");
		signature(LP7MessageDigestAlgorithm.SHA_256, "RSA", pkcs1 + "11");
		signature(LP7MessageDigestAlgorithm.SHA_384, "RSA", pkcs1 + "12");
		signature(LP7MessageDigestAlgorithm.SHA_512, "RSA", pkcs1 + "13");
		signature(LP7MessageDigestAlgorithm.SHA_512_224, "RSA", pkcs1 + "15");
		signature(LP7MessageDigestAlgorithm.SHA_512_256, "RSA", pkcs1 + "16");
		signature(LP7MessageDigestAlgorithm.SHA3_224, "RSA", nist + "13");
		signature(LP7MessageDigestAlgorithm.SHA3_256, "RSA", nist + "14");
		signature(LP7MessageDigestAlgorithm.SHA3_384, "RSA", nist + "15");
		signature(LP7MessageDigestAlgorithm.SHA3_512, "RSA", nist + "16");
		signature(LP7MessageDigestAlgorithm.RIPEMD128, "RSA", "1.3.36.3.3.1.3");
		signature(LP7MessageDigestAlgorithm.RIPEMD160, "RSA", "1.3.36.3.3.1.2");
		signature(LP7MessageDigestAlgorithm.RIPEMD256, "RSA", "1.3.36.3.3.1.4");

		// RSASSA-PSS has one OID for every digest; the digest travels in the parameters.
		register(new Algorithm(PSS, PSS_OID, null), PSS, PSS_OID);
		// Each named PSS form gets its own name entry, but the PSS OID is already claimed.
		// getAlgorithmOID("SHA256withRSAandMGF1") therefore gives the PSS OID, and that OID maps
		// back to "RSASSA-PSS".
		for (final LP7MessageDigestAlgorithm digest : new LP7MessageDigestAlgorithm[] { LP7MessageDigestAlgorithm.SHA_1,
				LP7MessageDigestAlgorithm.SHA_224, LP7MessageDigestAlgorithm.SHA_256, LP7MessageDigestAlgorithm.SHA_384,
				LP7MessageDigestAlgorithm.SHA_512, LP7MessageDigestAlgorithm.SHA_512_224, LP7MessageDigestAlgorithm.SHA_512_256,
				LP7MessageDigestAlgorithm.SHA3_224, LP7MessageDigestAlgorithm.SHA3_256, LP7MessageDigestAlgorithm.SHA3_384,
				LP7MessageDigestAlgorithm.SHA3_512 }) {
			signature(digest, "RSAandMGF1", PSS_OID);
		}

		signature(LP7MessageDigestAlgorithm.SHA_1, "ECDSA", "1.2.840.10045.4.1");
		signature(LP7MessageDigestAlgorithm.SHA_224, "ECDSA", "1.2.840.10045.4.3.1");
		signature(LP7MessageDigestAlgorithm.SHA_256, "ECDSA", "1.2.840.10045.4.3.2");
		signature(LP7MessageDigestAlgorithm.SHA_384, "ECDSA", "1.2.840.10045.4.3.3");
		signature(LP7MessageDigestAlgorithm.SHA_512, "ECDSA", "1.2.840.10045.4.3.4");
		signature(LP7MessageDigestAlgorithm.SHA3_224, "ECDSA", nist + "9");
		signature(LP7MessageDigestAlgorithm.SHA3_256, "ECDSA", nist + "10");
		signature(LP7MessageDigestAlgorithm.SHA3_384, "ECDSA", nist + "11");
		signature(LP7MessageDigestAlgorithm.SHA3_512, "ECDSA", nist + "12");

		signature(LP7MessageDigestAlgorithm.SHA_1, "DSA", "1.2.840.10040.4.3");
		signature(LP7MessageDigestAlgorithm.SHA_224, "DSA", nist + "1");
		signature(LP7MessageDigestAlgorithm.SHA_256, "DSA", nist + "2");
		signature(LP7MessageDigestAlgorithm.SHA_384, "DSA", nist + "3");
		signature(LP7MessageDigestAlgorithm.SHA_512, "DSA", nist + "4");
		signature(LP7MessageDigestAlgorithm.SHA3_224, "DSA", nist + "5");
		signature(LP7MessageDigestAlgorithm.SHA3_256, "DSA", nist + "6");
		signature(LP7MessageDigestAlgorithm.SHA3_384, "DSA", nist + "7");
		signature(LP7MessageDigestAlgorithm.SHA3_512, "DSA", nist + "8");
	}

	private LP7AlgoUtils() {
	}

	/**
	 * The first registration of an identifier wins. Keys are upper-cased with Locale.ROOT, so
	 * lookups ignore case whatever the default locale is.
	 */
	private static void register(final Algorithm algorithm, final String... identifiers) {
		for (final String identifier : identifiers) {
			if (identifier != null) {
				ALGORITHMS.putIfAbsent(identifier.toUpperCase(Locale.ROOT), algorithm);
			}
		}
	}

	private static void key(final String name, final String oid) {
		register(new Algorithm(name, oid, null), name, oid);
	}

	private static void signature(final LP7MessageDigestAlgorithm digest, final String keyPart, final String oid) {
		// For example, SHA-256 with "ECDSA" gives "SHA256withECDSA", and SHA-512/256 with "RSA"
		// gives "SHA512/256withRSA".
		final String name = digest.getSignatureName() + "with" + keyPart;
		register(new Algorithm(name, oid, digest), name, oid);
	}

	private static Algorithm find(final String identifier) {
		if (identifier == null) {
			return null;
		}
		final String key = identifier.toUpperCase(Locale.ROOT);
		// Only one "OID." prefix is stripped, and only at the start.
		return ALGORITHMS.get(key.startsWith(OID_PREFIX) ? key.substring(OID_PREFIX.length()) : key);
	}

	private static String nameOf(final Algorithm algorithm) {
		return algorithm == null ? null : algorithm.name;
	}

	private static String digestNameOf(final LP7MessageDigestAlgorithm digest) {
		return digest == null ? null : digest.getAlgorithmName();
	}

	/**
	 * The digest named by any of its identifiers, or null.
	 */
	static LP7MessageDigestAlgorithm findDigest(final String identifier) {
		final Algorithm algorithm = find(identifier);
		// The name check keeps signatures out. SHA256withRSA holds SHA-256 as its digest but has a
		// different name, so a signature name or OID never resolves to a digest.
		return (algorithm == null || algorithm.digest == null || !algorithm.name.equals(algorithm.digest.getAlgorithmName()))
				? null : algorithm.digest;
	}

	/**
	 * OID of a digest or signature algorithm, e.g. "2.16.840.1.101.3.4.2.1" for "SHA-256" or "SHA256".
	 */
	public static String getAlgorithmOID(final String algorithmName) {
		// This also answers for key algorithms and RSASSA-PSS. Every named PSS form gives the one
		// shared PSS OID.
		final Algorithm algorithm = find(algorithmName);
		return algorithm == null ? null : algorithm.oid;
	}

	/**
	 * Standard JCA name of the algorithm with this OID, e.g. "SHA-256", "SHA256withRSA" or "RSA".
	 */
	public static String getAlgorithmNameFromOID(final String oid) {
		// The PSS OID gives "RSASSA-PSS", and a key OID gives the key name, e.g. "EC".
		return nameOf(find(oid));
	}

	/**
	 * Standard JCA name of the digest with this XML-DSig URI.
	 */
	public static String getAlgorithmNameFromURI(final String uri) {
		// Any identifier resolves here, not only URIs. An unknown URI gives null.
		return nameOf(find(uri));
	}

	/**
	 * Standard JCA digest name (e.g. "SHA-256") of a digest OID.
	 */
	public static String getPortableAlgorithmNameFromOID(final String oid) {
		return digestNameOf(findDigest(oid));
	}

	/**
	 * Standard JCA digest name of any digest name, e.g. "SHA-256" for "sha256".
	 */
	public static String getPortableAlgorithmNameFromName(final String name) {
		return digestNameOf(findDigest(name));
	}

	/**
	 * OID of the digest named before "with" in a signature name ("SHA3-256" in
	 * "SHA3-256withECDSA"); null when the name has no known digest, e.g. "NONEwithRSA".
	 */
	public static String getDigestAlgorithmOID(final String signatureAlgorithmName) {
		if (signatureAlgorithmName == null) {
			return null;
		}
		// The split is at the first "with". For example, "sha3-256WithECDSA" looks up "sha3-256",
		// and case does not matter.
		final int index = signatureAlgorithmName.toUpperCase(Locale.ROOT).indexOf(WITH);
		if (index < 0) {
			return null;
		}
		final LP7MessageDigestAlgorithm digest = findDigest(signatureAlgorithmName.substring(0, index));
		return digest == null ? null : digest.getAlgorithmOID();
	}

	/**
	 * Signature name for a digest OID and the key's algorithm, e.g. "SHA256withECDSA" for SHA-256
	 * and an EC key; an RSASSA-PSS key gives the "andMGF1" form. Null for an unknown digest.
	 */
	public static String getAlgorithmName(final String digestOID, final Key key) {
		// Despite the parameter name, any digest identifier is accepted here, including a name or
		// URI.
		final LP7MessageDigestAlgorithm digest = findDigest(digestOID);
		if (digest == null) {
			return null;
		}
		// Apart from the two renames, the key's algorithm name is used as given, e.g. "RSA" gives
		// "SHA256withRSA" and "DSA" gives "SHA256withDSA".
		String keyPart = key.getAlgorithm();
		if ("EC".equalsIgnoreCase(keyPart)) {
			keyPart = "ECDSA";
		} else if (PSS.equalsIgnoreCase(keyPart)) {
			keyPart = "RSAandMGF1";
		}
		return digest.getSignatureName() + "with" + keyPart;
	}

}
