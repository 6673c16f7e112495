/*
 * Checked exception that carries the identifier of the failing operation so a caller can tie the
 * error to its request; its constructors mirror those of Exception and each one also stores the
 * identifier.
 */
package com.tordafen.lpsam.operators;

public class OperatorException extends Exception implements Identifiable {

	private static final long serialVersionUID = 1L;
	private final IdHolder operationId;

	public OperatorException(IdHolder operationId) {
		super();
		this.operationId = operationId;
	}

	public OperatorException(IdHolder operationId, String message, Throwable cause) {
		super(message, cause);
		this.operationId = operationId;
	}

	public OperatorException(IdHolder operationId, String message) {
		super(message);
		this.operationId = operationId;
	}

	public OperatorException(IdHolder operationId, Throwable cause) {
		super(cause);
		this.operationId = operationId;
	}

	@Override
	public IdHolder getOperationId() {
		return operationId;
	}
}
