package com.tordafen.pkcs11.objects.template;

/**
 * Thrown when a template cannot be built from a key, certificate or data object.
 */
public class TemplateException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * For a failure found by checking values, with no underlying exception.
	 */
	public TemplateException(final String message) {
		super(message);
	}

	public TemplateException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
