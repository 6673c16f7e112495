/*
 * Checked exception for token filter failures, offering the four standard Throwable constructor
 * forms for message and cause.
 */
package com.tordafen.pkcs11.token.filter;

public class TokenFilterException extends Exception {

    private static final long serialVersionUID = 1L;

    public TokenFilterException() {
    }

    public TokenFilterException(String message) {
        super(message);
    }

    public TokenFilterException(Throwable cause) {
        super(cause);
    }

    public TokenFilterException(String message, Throwable cause) {
        super(message, cause);
    }
}
