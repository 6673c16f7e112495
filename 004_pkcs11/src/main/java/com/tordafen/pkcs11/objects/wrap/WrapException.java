package com.tordafen.pkcs11.objects.wrap;

/**
 * Thrown when a key cannot be wrapped on a token or the wrapped key cannot be written.
 */
public class WrapException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so every wrap failure is built with a cause.
	 */
	public WrapException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
