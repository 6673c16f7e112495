package com.tordafen.commons.provider.signatures.dsa;

import com.tordafen.fileutils.IOUtilities;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.SignatureException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1OutputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.DERSequence;

/**
 * Utility class for conversions of DSA (Digital Signature Algorithm) signatures
 * between raw formats (R||S) and ASN.1 DER format.
 * <p>
 * This class provides methods to convert raw R||S bytes into ASN.1 DER sequences
 * and vice versa, as well as to ensure fixed-length representations of numbers.
 */
public final class DSASignatureUtils {

    private DSASignatureUtils() {
    }

    /**
     * Converts raw R||S (concatenated R and S) bytes into ASN.1 DER format.
     *
     * @param buffer The input buffer containing R||S bytes. The length of R and S must be equal.
     * @return A byte array containing the ASN.1 DER encoded signature.
     * @throws SignatureException if the conversion fails due to invalid input or encoding errors.
     */
    public static byte[] rsToASN1(byte[] buffer) throws SignatureException {
        // For an odd length the last byte is ignored, and an empty buffer gives two zero integers.
        final int index = buffer.length / 2;

        byte[] r = new byte[index];
        byte[] s = new byte[index];
        System.arraycopy(buffer, 0, r, 0, index);
        System.arraycopy(buffer, index, s, 0, index);

        ASN1OutputStream dOut = null;
        try (ByteArrayOutputStream bOut = new ByteArrayOutputStream()) {
            dOut = ASN1OutputStream.create(bOut, "DER");
            ASN1EncodableVector v = new ASN1EncodableVector();
            // The signum 1 reads each half as unsigned, so a high first bit never yields a
            // negative integer.
            v.add(new ASN1Integer(new BigInteger(1, r)));
            v.add(new ASN1Integer(new BigInteger(1, s)));
            dOut.writeObject(new DERSequence(v));
            return bOut.toByteArray();
        } catch (final Exception e) {
            throw new SignatureException(e.getMessage(), e);
        } finally {
            // dOut stays null if create throws, so the close helper must accept null.
            IOUtilities.close(dOut);
        }
    }

    /**
     * Converts an ASN.1 DER-encoded signature to raw R||S format.
     *
     * @param signature The ASN.1 DER-encoded signature.
     * @return The raw R||S signature as a byte array, where R and S are left-padded to fixed length,
     *         or null if the signature is not an ASN.1 sequence.
     * @throws SignatureException if the conversion fails due to malformed ASN.1 structure or invalid input.
     */
    public static byte[] asn1ToRS(final byte[] signature) throws SignatureException {

        byte[] rsBytes = null;
        try {
            ASN1InputStream inputStream = null;
            try {
                inputStream = new ASN1InputStream(signature);
                // Only the first object is read; any bytes after it are ignored.
                ASN1Primitive derObject = inputStream.readObject();

                // Any other top-level type makes the method return null instead of throwing.
                if (derObject instanceof ASN1Sequence) {
                    ASN1Sequence v = (ASN1Sequence) derObject;
                    int sequenceOffset = 0;

                    // getObjectAt throws on a sequence with fewer than two items, which the catch
                    // turns into a SignatureException; extra items are ignored.
                    ASN1Integer rDer = ASN1Integer.getInstance(v.getObjectAt(sequenceOffset++));
                    ASN1Integer sDer = ASN1Integer.getInstance(v.getObjectAt(sequenceOffset++));

                    BigInteger rNumber = rDer.getValue();
                    BigInteger sNumber = sDer.getValue();

                    // The element size comes from the total DER length, not from the key, so r and
                    // s are padded to the size of the matching band; a length above 142 throws.
                    int elementLength = guessElementSizeFromSignatureSize(signature.length);
                    byte[] rBytes = toFixedLength(rNumber, elementLength);
                    byte[] sBytes = toFixedLength(sNumber, elementLength);

                    rsBytes = new byte[rBytes.length + sBytes.length];
                    System.arraycopy(rBytes, 0, rsBytes, 0, rBytes.length);
                    System.arraycopy(sBytes, 0, rsBytes, rBytes.length, sBytes.length);
                }
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        } catch (final Exception e) {
            throw new SignatureException(e.getMessage(), e);
        }
        // Still null when the decoded object was not a sequence.
        return rsBytes;
    }

    /**
     * Left-pads the magnitude with zeros to exactly len bytes; for example 0x01FF with len 4 gives
     * 00 00 01 FF.
     */
    public static byte[] toFixedLength(BigInteger value, int len) {
        byte[] raw = value.toByteArray();
        int start = 0;
        // remove leading 0 if present (due to positive number representation in two's complement)
        while (start < raw.length - 1 && raw[start] == 0) {
            start++;
        }
        int trimmedLen = raw.length - start;
        // A negative value keeps its leading 0xFF bytes and so is handled as a two's complement
        // form, not a magnitude.
        if (trimmedLen > len) {
            throw new IllegalArgumentException(
                    "Value too large to fit in " + len + " bytes (needs " + trimmedLen + ")");
        }
        byte[] result = new byte[len];
        System.arraycopy(raw, start, result, len - trimmedLen, trimmedLen);
        return result;
    }

    /**
     * Guesses the size (in bytes) of each (r or s) element based on the total DER-encoded signature length.
     * This is a heuristic useful for known key sizes.
     *
     * @param length total length of the DER-encoded signature
     * @return the expected byte length of each r and s value
     */
    public static int guessElementSizeFromSignatureSize(int length) {
        // A 20-byte pair needs at most 2 + 2 * (2 + 21) = 48 bytes, so the 20-byte band ends at 48;
        // each band ends at the largest DER length of its element size.
        if (length <= 48) {      // 160-bit elements
            return 20;
        } else if (length <= 73) { // 256-bit elements
            return 32;
        } else if (length <= 105) { // 384-bit elements
            return 48;
        } else if (length <= 142) { // 521-bit elements
            // 521 bits round up to 66 bytes, not 65.
            return 66;
        }
        throw new IllegalArgumentException("Unknown signature elements size for length: " + length);
    }
}
