/*
 * Converts a DER-encoded ECDSA signature, a SEQUENCE of two INTEGERs r and s, into the fixed-width
 * P1363 layout: r followed by s, each left-padded with zeros to the same element length. The
 * one-argument convert picks that length from the DER size. The two-argument convert parses the
 * sequence and builds the output, and toFixedLength trims and pads each integer.
 */
package com.tordafen.commons.provider.signatures.p1363;

import java.io.IOException;
import java.math.BigInteger;

import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;

public final class Asn1ToP1363 {

    private Asn1ToP1363() {
    }

    /**
     * Convert an ASN.1 DER encoded signature into IEEE P1363 format, auto-detect element size.
     */
    public static byte[] convert(byte[] derSignature) {
        // For example, a 70-byte DER input maps to 32-byte elements and a 64-byte result.
        return convert(derSignature, guessElementSizeFromSignatureSize(derSignature.length));
    }

    /**
     * Each branch gives an upper bound on DER length for one element size: 48 bytes gives 20, 140
     * gives 66, and 200 throws.
     */
    private static int guessElementSizeFromSignatureSize(int length) {
        if (length <= 48) {
            return 20;
        } else if (length <= 73) {
            return 32;
        } else if (length <= 105) {
            return 48;
        } else if (length <= 142) {
            return 66;
        } else {
            throw new IllegalArgumentException("Unknown signature elements size for length: " + length);
        }
    }

    /**
     * Convert an ASN.1 DER encoded signature into IEEE P1363 format, using explicit element size.
     */
    public static byte[] convert(byte[] derSignature, int elementLen) {
        // Try-with-resources closes the stream. Only the first object read is used.
        try (ASN1InputStream asn1In = new ASN1InputStream(derSignature)) {
            ASN1Sequence seq = ASN1Sequence.getInstance(asn1In.readObject());
            if (seq.size() != 2) {
                throw new IllegalArgumentException("Expected 2 elements (r, s) in sequence, got " + seq.size());
            }

            BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
            BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();

            byte[] rBytes = toFixedLength(r, elementLen);
            byte[] sBytes = toFixedLength(s, elementLen);

            byte[] result = new byte[2 * elementLen];
            System.arraycopy(rBytes, 0, result, 0, elementLen);
            System.arraycopy(sBytes, 0, result, elementLen, elementLen);
            return result;

        } catch (IOException e) {
            // A parse failure is reported as IllegalArgumentException, the same type as the count
            // and size checks.
            throw new IllegalArgumentException("Failed to parse DER signature", e);
        }
    }

    private static byte[] toFixedLength(BigInteger value, int len) {
        byte[] raw = value.toByteArray();

        int start = 0;
        // Skips leading zero bytes but always keeps at least one, so a zero value stays one 0x00
        // byte and becomes an all-zero element. A 33-byte r that starts with a 0x00 sign byte
        // trims to 32 bytes.
        while (start < raw.length - 1 && raw[start] == 0) {
            start++;
        }

        int trimmedLen = raw.length - start;
        if (trimmedLen > len) {
            throw new IllegalArgumentException("Value too large to fit in " + len + " bytes (needs " + trimmedLen + ")");
        }

        byte[] result = new byte[len];
        // Right-aligns the digits: a 30-byte value in a 32-byte element is copied to offset 2,
        // behind two zero bytes.
        System.arraycopy(raw, start, result, len - trimmedLen, trimmedLen);
        return result;
    }
}
