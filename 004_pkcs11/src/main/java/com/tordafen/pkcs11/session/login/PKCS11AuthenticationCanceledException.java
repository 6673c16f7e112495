package com.tordafen.pkcs11.session.login;

/**
 * Exception thrown by  {@code PINProvider} when application decides to cancel
 * PKCS#11 authentication process.
 * 
 */
public class PKCS11AuthenticationCanceledException extends PKCS11AuthenticationException {

    /** Serial */
    private static final long serialVersionUID = 1L;

    /**
     * Constructor when authentication canceled
     * @param message detail error message, describing cancellation
     */
    public PKCS11AuthenticationCanceledException(String message) {
        // A subtype of the authentication exception, so callers catching that type also catch
        // cancellation.
        super(message);
    }

}
