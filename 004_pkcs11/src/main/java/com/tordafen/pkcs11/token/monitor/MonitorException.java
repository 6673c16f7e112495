package com.tordafen.pkcs11.token.monitor;

/**
 * Checked failure of a resource monitor; base of the alert raised on a bad check result.
 */
public class MonitorException extends Exception {
	/**
	 * Fixed serial version of this class only; a subclass's serial version is its own.
	 */
	private static final long serialVersionUID = 1L;

	public MonitorException() {
		super();
	}

	public MonitorException(final String message) {
		super(message);
	}

	public MonitorException(final Throwable cause) {
		super(cause);
	}

	public MonitorException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
