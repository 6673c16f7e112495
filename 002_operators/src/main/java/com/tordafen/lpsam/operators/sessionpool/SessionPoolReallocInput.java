package com.tordafen.lpsam.operators.sessionpool;

import com.tordafen.lpsam.operators.BaseOperationInput;
import com.tordafen.lpsam.operators.IdHolder;

/**
 * Request to resize the session pool of the given type to the given count.
 */
public class SessionPoolReallocInput extends BaseOperationInput {

	/**
	 * Null and 0 until set; neither field is null-checked or range-checked here.
	 */
	private SessionPoolType type;
	private int count;

	public SessionPoolReallocInput() {
		super();
	}

	public SessionPoolReallocInput(final IdHolder operationId) {
		super(operationId);
	}

	public SessionPoolType getType() {
		return type;
	}

	public void setType(final SessionPoolType type) {
		this.type = type;
	}

	public int getCount() {
		return count;
	}

	public void setCount(final int count) {
		this.count = count;
	}
}
