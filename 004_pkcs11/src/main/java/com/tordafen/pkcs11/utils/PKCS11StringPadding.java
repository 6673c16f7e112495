/*
 * Pads PKCS11 token text fields with trailing spaces up to a fixed width: 32 characters for the
 * label and manufacturer ID, 16 for the model and serial number. Each public method passes its
 * width to one shared helper.
 */
package com.tordafen.pkcs11.utils;

/*
 * Classe utilitaire permettant d'ajuster la taille d'une chaine en caractères afin de satisfaire les spécifications PKCS11
 */
public final class PKCS11StringPadding {

    private static final char SPACE = ' ';

    private static final int LABEL_LENGTH = 32;
    private static final int MANUFACTURER_ID_LENGTH = 32;
    private static final int MODEL_LENGTH = 16;
    private static final int SERIAL_NUMBER_LENGTH = 16;

    private PKCS11StringPadding() {

    }

    public static String padLabel(String label) {
        return padWithSpaces(label, LABEL_LENGTH);
    }

    public static String padManufacturerID(String manufacturerID) {
        return padWithSpaces(manufacturerID, MANUFACTURER_ID_LENGTH);
    }

    public static String padModel(String model) {
        return padWithSpaces(model, MODEL_LENGTH);
    }

    public static String padSerialNumber(String serialNumber) {
        return padWithSpaces(serialNumber, SERIAL_NUMBER_LENGTH);
    }

    /**
     * For example, "ABC" with width 16 gets 13 spaces appended. Input already at or past the width
     * is returned unchanged and is never cut. A null input is appended as the text "null" and then
     * padded.
     */
    private static String padWithSpaces(String input, int length) {

        final StringBuilder buffer = new StringBuilder(length);
        buffer.append(input);

        while (buffer.length() < length) {
            buffer.append(SPACE);
        }

        return (buffer.toString());

    }

}
