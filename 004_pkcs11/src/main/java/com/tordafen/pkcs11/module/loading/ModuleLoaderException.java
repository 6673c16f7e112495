package com.tordafen.pkcs11.module.loading;

/**
 * Thrown when a module cannot be loaded from a location.
 */
public class ModuleLoaderException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a new {@code Exception} with {@code null} as its detail message.
	 * The cause is not initialized, and may subsequently be initialized by a call
	 * to {@link #initCause}.
	 */
	public ModuleLoaderException() {
		// Leaves both message and cause null.
		super();
	}

	/**
	 * Constructs a new {@code Exception} with the specified detail message. The
	 * cause is not initialized, and may subsequently be initialized by a call to
	 * {@link #initCause}.
	 *
	 * @param message the detail message. The detail message is saved for later
	 *                retrieval by the {@link #getMessage()} method.
	 */
	public ModuleLoaderException(String message) {
		super(message);
	}

	/**
	 * Constructs a new {@code Exception} with the specified cause and a detail
	 * message of {@code (cause==null ? null : cause.toString())} (which typically
	 * contains the class and detail message of {@code cause}). This constructor is
	 * useful for exceptions that are little more than wrappers for other throwables
	 * (for example, {@link PrivilegedActionException}).
	 *
	 * @param cause the cause (which is saved for later retrieval by the
	 *              {@link #getCause()} method). (A {@code null} value is permitted,
	 *              and indicates that the cause is nonexistent or unknown.)
	 */
	public ModuleLoaderException(Throwable cause) {
		super(cause);
	}

	/**
	 * Constructs a new {@code Exception} with the specified detail message and
	 * cause.
	 * 
	 * <p>
	 * Note that the detail message associated with {@code cause} is<i>not</i>
	 * automatically incorporated into this exception's detail message.
	 *
	 * @param message the detail message. The detail message is saved for later
	 *                retrieval by the {@link #getMessage()} method.
	 * @param cause   the cause (which is saved for later retrieval by the
	 *                {@link #getCause()} method). (A {@code null} value is
	 *                permitted, and indicates that the cause is nonexistent or
	 *                unknown.)
	 */
	public ModuleLoaderException(String message, Throwable cause) {
		// The cause's message is not merged into this message, so callers should pass both.
		super(message, cause);
	}

}
