package com.tordafen.pkcs11.objects.wrap;

/**
 * Thrown when a wrapped key cannot be read or unwrapped on a token.
 */
public class UnwrapException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The only constructor, so every unwrap failure is built with a cause.
	 */
	public UnwrapException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
