package com.tordafen.commons.provider.signatures.rsa;

import com.tordafen.commons.algorithm.LP7AlgoUtils;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;

/**
 * Helpers for RSA PKCS#1 v1.5 signatures whose hash is computed outside the token.
 */
public final class RSASignatureUtils {

	private RSASignatureUtils() {
	}

	/**
	 * Wraps a hash into the DER DigestInfo of PKCS#1 v1.5 (algorithm OID with NULL parameters, then
	 * the hash), ready for a raw RSA PKCS#1 signature.
	 *
	 * @throws SignatureException for an unknown digest or a hash of the wrong length
	 */
	public static byte[] prepareHashForRSA(final byte[] hash, final String digestAlgorithm) throws SignatureException {
		final String oid = LP7AlgoUtils.getAlgorithmOID(LP7AlgoUtils.getPortableAlgorithmNameFromName(digestAlgorithm));
		// A null OID has to be caught here, before it reaches new ASN1ObjectIdentifier below.
		if (oid == null) {
			throw new SignatureException("Unknown digest algorithm: " + digestAlgorithm);
		}
		final int expectedLength = digestLength(digestAlgorithm);
		// A null hash fails here with a NullPointerException. For "SHA-256" the hash must be 32
		// bytes, so a 20-byte SHA-1 hash is rejected instead of being wrapped under the wrong OID.
		if (hash.length != expectedLength) {
			throw new SignatureException("Hash of " + hash.length + " bytes, " + digestAlgorithm + " gives " + expectedLength);
		}
		try {
			// The parameters are an explicit DER NULL, not absent; with it a SHA-256 DigestInfo is
			// a 19-byte prefix plus 32 hash bytes, 51 in all.
			final AlgorithmIdentifier algorithmIdentifier = new AlgorithmIdentifier(new ASN1ObjectIdentifier(oid), DERNull.INSTANCE);
			return new DigestInfo(algorithmIdentifier, hash).getEncoded(ASN1Encoding.DER);
		} catch (final IOException e) {
			// The cause is kept so that the original encoding error stays visible.
			throw new SignatureException(e.getMessage(), e);
		}
	}

	private static int digestLength(final String digestAlgorithm) throws SignatureException {
		try {
			// The digest is looked up only for its length; a name with an OID but no MessageDigest
			// still fails, as a SignatureException.
			return MessageDigest.getInstance(LP7AlgoUtils.getPortableAlgorithmNameFromName(digestAlgorithm)).getDigestLength();
		} catch (final NoSuchAlgorithmException e) {
			throw new SignatureException(e.getMessage(), e);
		}
	}

}
