/*
 * Static helpers that turn binary values and BigIntegers into text and back. Public keys,
 * signature challenges, data and signature values use Base64, while key pair ids and digest values
 * use hex. Each byte-array and string method returns null for null input instead of throwing,
 * except sanitizeKeyPairId and the two BigInteger methods.
 */
package com.tordafen.lpsam.operators.utils;

import com.tordafen.fileutils.codecs.BinaryCodecs;

import java.math.BigInteger;

public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * Pads with one leading zero when the hex string has odd length, so positive numbers become
     * whole bytes: 10 gives "a", then "0a".
     */
    public static String formatAsEvenLengthHexString(final BigInteger number) {
        String hexNumber = number.toString(16);

        if (hexNumber.length() % 2 == 1) {
            // For negatives the zero goes after the minus sign, and the length counted includes
            // that sign: -255 gives "-ff" (length 3), then "-0ff".
            hexNumber = number.signum() < 0 ? "-0" + hexNumber.substring(1) : "0" + hexNumber;
        }

        return hexNumber;
    }

    public static BigInteger parseHexBigInteger(String hex) {
        // Accepts an optional leading minus sign, as produced above; text that is not valid hex
        // throws NumberFormatException.
        return new BigInteger(hex, 16);
    }

    public static String encodeEncodedPublicKey(final byte[] publicKey) {
        return publicKey == null ? null : BinaryCodecs.BASE64.encode(publicKey);
    }

    public static byte[] decodeEncodedPublicKey(final String encodedPublicKey) {
        return encodedPublicKey == null ? null : BinaryCodecs.BASE64.decode(encodedPublicKey);
    }

    public static String encodeSignatureChallenge(final byte[] signatureChallenge) {
        return signatureChallenge == null ? null : BinaryCodecs.BASE64.encode(signatureChallenge);
    }

    public static byte[] decodeSignatureChallenge(final String signatureChallenge) {
        return signatureChallenge == null ? null : BinaryCodecs.BASE64.decode(signatureChallenge);
    }

    public static String encodeKeyPairId(final byte[] keyPairId) {
        // The hex text passes through sanitizeKeyPairId, so encoded ids always come out upper case
        // whatever case the codec emits.
        return keyPairId == null ? null : sanitizeKeyPairId(BinaryCodecs.HEX.encode(keyPairId));
    }

    /**
     * Unlike its neighbours this has no null check, so a null id throws NullPointerException here.
     */
    public static String sanitizeKeyPairId(final String keyPairId) {
        return keyPairId.toUpperCase();
    }

    public static byte[] decodeKeyPairId(final String keyPairId) {
        // No case change is applied before decoding, so accepted input is whatever the hex codec
        // accepts.
        return keyPairId == null ? null : BinaryCodecs.HEX.decode(keyPairId);
    }

    public static String encodeData(final byte[] data) {
        return data == null ? null : BinaryCodecs.BASE64.encode(data);
    }

    public static String encodeDigestValueHex(final byte[] data) {
        return data == null ? null : BinaryCodecs.HEX.encode(data);
    }

    public static byte[] decodeData(final String data) {
        return data == null ? null : BinaryCodecs.BASE64.decode(data);
    }

    public static String encodeSignatureValue(final byte[] signatureValue) {
        return signatureValue == null ? null : BinaryCodecs.BASE64.encode(signatureValue);
    }

    public static byte[] decodeSignatureValue(final String signatureValue) {
        return signatureValue == null ? null : BinaryCodecs.BASE64.decode(signatureValue);
    }
}
