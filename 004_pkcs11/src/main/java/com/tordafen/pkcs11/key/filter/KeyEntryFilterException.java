/*
 * Checked exception for key entry filtering; each of the four constructors passes its optional
 * message and cause unchanged to Exception.
 */
package com.tordafen.pkcs11.key.filter;

public class KeyEntryFilterException extends Exception {

    private static final long serialVersionUID = 1L;

    public KeyEntryFilterException() {
        super();
    }

    public KeyEntryFilterException(String message) {
        super(message);
    }

    public KeyEntryFilterException(Throwable cause) {
        super(cause);
    }

    public KeyEntryFilterException(String message, Throwable cause) {
        super(message, cause);
    }

}
