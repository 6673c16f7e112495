/*
 * Operator failure subtype for rejected input that carries the operation identifier like its
 * parent; each constructor only forwards to the matching OperatorException constructor.
 */
package com.tordafen.lpsam.operators;

public class InvalidInputException extends OperatorException {

	private static final long serialVersionUID = 1L;

	public InvalidInputException(IdHolder operationId) {
		super(operationId);
	}

	public InvalidInputException(IdHolder operationId, String message, Throwable cause) {
		super(operationId, message, cause);
	}

	public InvalidInputException(IdHolder operationId, String message) {
		super(operationId, message);
	}

	public InvalidInputException(IdHolder operationId, Throwable cause) {
		super(operationId, cause);
	}
}
