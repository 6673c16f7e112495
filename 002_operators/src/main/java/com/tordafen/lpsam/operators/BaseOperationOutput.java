/*
 * Base response carrier holding only an operation identifier, which defaults to a freshly
 * generated uncorrelated one when built without arguments.
 */
package com.tordafen.lpsam.operators;

public class BaseOperationOutput implements OperationOutput {

	private IdHolder operationId;

	public BaseOperationOutput() {
		this(OperationId.getNotCorrelatedInstance());
	}

	public BaseOperationOutput(IdHolder operationId) {
		this.operationId = operationId;
	}

	@Override
	public IdHolder getOperationId() {
		return operationId;
	}
}
