/*
 * Thrown by MonitorAlertRaiser when a result reaches its alert level. Because it is a
 * MonitorException subtype, callers may catch it on its own or with other monitor failures.
 */
package com.tordafen.pkcs11.token.monitor;

public class MonitorAlertException extends MonitorException {
	private static final long serialVersionUID = 1L;

	public MonitorAlertException() {
		super();
	}

	public MonitorAlertException(final String message) {
		super(message);
	}

	public MonitorAlertException(final Throwable cause) {
		super(cause);
	}

	public MonitorAlertException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
