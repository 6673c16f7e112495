/*
 * Base request carrier that pairs an operation identifier with its own new, mutable
 * ServerAttributes; the no-argument constructor supplies a freshly generated uncorrelated
 * identifier.
 */
package com.tordafen.lpsam.operators;

public class BaseOperationInput implements OperationInput {
	private IdHolder operationId;
	private ServerAttributes serverAttributes;

	public BaseOperationInput() {
		this(OperationId.getNotCorrelatedInstance());
	}

	public BaseOperationInput(IdHolder operationId) {
		this.operationId = operationId;
		this.serverAttributes = new ServerAttributes();
	}

	@Override
	public IdHolder getOperationId() {
		return operationId;
	}

	public ServerAttributes getServerAttributes() {
		return serverAttributes;
	}

}
