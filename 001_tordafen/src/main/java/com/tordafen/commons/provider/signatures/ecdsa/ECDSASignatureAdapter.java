package com.tordafen.commons.provider.signatures.ecdsa;

import com.tordafen.commons.utils.LPLogger;

import java.math.BigInteger;

/**
 * Turns an ECDSA (r, s) pair into one byte array holding r's bytes followed by s's bytes, each
 * part trimmed of a leading zero byte, padded to even length and then to the length of the other.
 */
class ECDSASignatureAdapter {
    private static final LPLogger logger = LPLogger.getLogger(ECDSASignatureAdapter.class);

    public ECDSASignatureAdapter() {
    }

    /**
     * Expects at least two elements, r at index 0 and s at index 1; further elements are ignored.
     */
    public byte[] createSignatureValue(final BigInteger[] signatureRS) {
        logger.debug("ECDSA Signature generated");
        final BigInteger r = signatureRS[0];
        final BigInteger s = signatureRS[1];
        return createSignatureValue(r, s);
    }

    public byte[] createSignatureValue(final BigInteger r, final BigInteger s) {
        dumpValues(r, s);
        // toByteArray is two's complement, so a positive value whose top bit is set gains a
        // leading 0x00, e.g. 0x80 becomes {0x00, 0x80}.
        byte[] rBytes = r.toByteArray();
        byte[] sBytes = s.toByteArray();
        dump(rBytes, sBytes);
        logger.debug("Formatting R");
        rBytes = formatSignaturePart(rBytes);
        logger.debug("Formatting S");
        sBytes = formatSignaturePart(sBytes);
        // A part two or more bytes shorter than the curve size takes the length of the other one.
        while (rBytes.length < sBytes.length) {
            rBytes = addNullAtFirstPosition(rBytes);
        }
        while (sBytes.length < rBytes.length) {
            sBytes = addNullAtFirstPosition(sBytes);
        }
        dumpLengths(rBytes, sBytes);
        final byte[] signatureValue = concatenate(rBytes, sBytes);
        dumpSignatureValue(signatureValue);
        return signatureValue;
    }

    /**
     * Only one leading zero byte is removed, then one is added back if the length is odd; a
     * 33-byte r with a sign byte becomes 32 bytes, while a 31-byte r becomes 32. A shorter part is
     * padded to the length of the other afterwards.
     */
    private byte[] formatSignaturePart(final byte[] bytes) {
        byte[] formattedBytes = bytes;
        // An empty array cannot reach this, since toByteArray always returns at least one byte; a
        // zero value gives {0}, which is trimmed to empty and so skips padding.
        if (firstByteIsNull(formattedBytes)) {
            formattedBytes = removeFirstByte(formattedBytes);
            logger.debug("Extra byte removed");
        }
        // Runs after trimming so that the sign byte is counted out before the parity check.
        if (formattedBytes.length % 2 != 0) {
            logger.debug("Added byte 0");
            formattedBytes = addNullAtFirstPosition(formattedBytes);
        }
        return formattedBytes;
    }

    private boolean firstByteIsNull(final byte[] bytes) {
        return bytes[0] == 0;
    }

    private byte[] removeFirstByte(final byte[] bytes) {
        final byte[] tmp = new byte[bytes.length - 1];
        System.arraycopy(bytes, 1, tmp, 0, tmp.length);
        return tmp;
    }

    private byte[] addNullAtFirstPosition(final byte[] bytes) {
        final byte[] tempRBytes = bytes;
        final byte[] byteToAdd = {0};
        final byte[] destination = new byte[tempRBytes.length + 1];
        System.arraycopy(tempRBytes, 0, destination, 1, tempRBytes.length);
        System.arraycopy(byteToAdd, 0, destination, 0, 1);
        return destination;
    }

    private byte[] concatenate(final byte[] rBytes, final byte[] sBytes) {
        final byte[] sigValues = new byte[rBytes.length + sBytes.length];
        System.arraycopy(rBytes, 0, sigValues, 0, rBytes.length);
        System.arraycopy(sBytes, 0, sigValues, rBytes.length, sBytes.length);
        return sigValues;
    }

    private void dump(final byte[] rBytes, final byte[] sBytes) {
        dumpLengths(rBytes, sBytes);
        dumpFirstByte(rBytes, sBytes);
    }

    private void dumpFirstByte(final byte[] rBytes, final byte[] sBytes) {
        logger.debug("----");
        logger.debug("First byte of R: " + rBytes[0]);
        logger.debug("First byte of S: " + sBytes[0]);
    }

    private void dumpLengths(final byte[] rBytes, final byte[] sBytes) {
        logger.debug("----");
        logger.debug("R length: " + rBytes.length);
        logger.debug("S length: " + sBytes.length);
    }

    private void dumpValues(final BigInteger r, final BigInteger s) {
        logger.debug("----");
        logger.debug("Value of R (BigInteger): " + r.toString());
        logger.debug("Value of S (BigInteger): " + s.toString());
        logger.debug("Value of R (BigInteger) in hex: " + r.toString(16));
        logger.debug("Value of S (BigInteger) in hex: " + s.toString(16));
    }

    private void dumpSignatureValue(final byte[] signatureValue) {
        logger.debug("Signature value length: " + signatureValue.length + " bytes");
    }

}
