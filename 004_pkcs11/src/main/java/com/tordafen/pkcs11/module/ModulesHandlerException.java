/*
 * Checked exception whose four constructors pass straight to Exception's, so callers must catch or
 * declare it. serialVersionUID is fixed at 1 to keep the serialized form stable.
 */
package com.tordafen.pkcs11.module;

public class ModulesHandlerException extends Exception {

	/**
	 * The serial Version UID.
	 */
	@SuppressWarnings("javadoc")
	private static final long serialVersionUID = 1L;

	@SuppressWarnings("javadoc")
	public ModulesHandlerException() {
		super();
	}

	@SuppressWarnings("javadoc")
	public ModulesHandlerException(String message) {
		super(message);
	}

	@SuppressWarnings("javadoc")
	public ModulesHandlerException(Throwable cause) {
		super(cause);
	}

	@SuppressWarnings("javadoc")
	public ModulesHandlerException(String message, Throwable cause) {
		super(message, cause);
	}
}
