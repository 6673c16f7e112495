package com.tordafen.pkcs11.session.login;

/**
 * This exception specifies an exception that is related to the LP PKCS#11 authentication.
 */
public class PKCS11AuthenticationException extends Exception
{
	/**
	 * Serial version = 1.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception with a specified message.
	 * @param message exception message
	 */
	public PKCS11AuthenticationException(String message)
	{
		// The message is passed through unchanged.
		super(message);
	}

	/**
	 * Creates a new exception with a specified message and cause.
	 * @param message exception message
	 * @param cause exception cause
	 */
	public PKCS11AuthenticationException(String message, Throwable cause)
	{
		// The cause is kept so the underlying token or library failure stays reachable from the
		// stack trace.
		super(message, cause);
	}
}
