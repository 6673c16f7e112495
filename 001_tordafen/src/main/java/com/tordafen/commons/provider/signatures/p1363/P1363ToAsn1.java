/*
 * Converts a P1363 signature, whose r and s are equal-width unsigned big-endian halves, into a DER
 * SEQUENCE of two INTEGERs. The one-argument convert halves the input length and passes it to the
 * two-argument one, which checks the length, splits the halves and encodes them.
 */
package com.tordafen.commons.provider.signatures.p1363;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERSequence;

public final class P1363ToAsn1 {

	private P1363ToAsn1() {
	}

	/**
	 * Convert an IEEE P1363 encoded signature into ASN.1 DER format, auto-detect element size.
	 */
	public static byte[] convert(final byte[] p1363Signature) {
		// Shifting right by one halves the length. A 65-byte input gives 32, and the check below
		// then rejects it because 65 is not 64.
		return convert(p1363Signature, p1363Signature.length >> 1);
	}

	/**
	 * Convert an IEEE P1363 encoded signature into ASN.1 DER format.
	 */
	public static byte[] convert(final byte[] p1363Signature, final int elementLen) {
		if (p1363Signature.length != 2 * elementLen) {
			throw new IllegalArgumentException("Expected P1363 signature of length " + (2 * elementLen) + " but got " + p1363Signature.length);
		}

		final byte[] rBytes = new byte[elementLen];
		final byte[] sBytes = new byte[elementLen];

		System.arraycopy(p1363Signature, 0, rBytes, 0, elementLen);
		System.arraycopy(p1363Signature, elementLen, sBytes, 0, elementLen);

		// Signum 1 reads each half as non-negative even when its top bit is set, so neither
		// encoded INTEGER is negative.
		final BigInteger r = new BigInteger(1, rBytes);
		final BigInteger s = new BigInteger(1, sBytes);

		try {
			final ASN1EncodableVector vector = new ASN1EncodableVector();
			vector.add(new ASN1Integer(r));
			vector.add(new ASN1Integer(s));

			final DERSequence derSequence = new DERSequence(vector);
			return derSequence.getEncoded();

		} catch (final IOException e) {
			// A failure to encode is reported as IllegalStateException, unlike the
			// IllegalArgumentException thrown by the length check.
			throw new IllegalStateException("Failed to encode DER signature", e);
		}
	}
}
