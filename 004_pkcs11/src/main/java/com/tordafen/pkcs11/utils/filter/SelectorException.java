package com.tordafen.pkcs11.utils.filter;

/*
 * The exception thrown by a Selector object when no object or multiple objects match
 * the selection criteria
 */
public class SelectorException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Thrown by Selector.select; subclasses supply the instance through onNoResult and
     * onSelectNoneBehavior.
     */
    public SelectorException() {
    }

    public SelectorException(String message) {
        super(message);
    }

    public SelectorException(Throwable cause) {
        super(cause);
    }

    public SelectorException(String message, Throwable cause) {
        super(message, cause);
    }

}
