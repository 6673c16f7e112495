/*
 * Checked exception for a filter that cannot be applied; KeyUsageFilter throws it when a usage
 * holds a value other than 0 or 1.
 */
package com.tordafen.commons.cert.filter;

/**
 * A certificate filter that cannot be applied.
 */
public class CertificateFilterException extends Exception {

	private static final long serialVersionUID = 1L;

	public CertificateFilterException() {
		super();
	}

	public CertificateFilterException(final String message) {
		super(message);
	}

	public CertificateFilterException(final Throwable cause) {
		super(cause);
	}

	public CertificateFilterException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
