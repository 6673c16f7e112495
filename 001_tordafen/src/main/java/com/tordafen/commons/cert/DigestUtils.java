package com.tordafen.commons.cert;

import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.HexFormat;

/**
 * Certificate digests.
 */
public final class DigestUtils {

	private DigestUtils() {
	}

	/**
	 * Hex string (lower case) of the digest of the certificate's DER encoding.
	 */
	public static String digestCertificate(final X509Certificate certificate, final String digestAlgorithm) throws Exception {
		// This takes a JCA name such as "SHA-256". LP7AlgoUtils.getPortableAlgorithmNameFromName
		// turns other spellings into that form.
		final MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
		// For example, SHA-256 gives 64 hex characters.
		return HexFormat.of().formatHex(messageDigest.digest(certificate.getEncoded()));
	}

}
