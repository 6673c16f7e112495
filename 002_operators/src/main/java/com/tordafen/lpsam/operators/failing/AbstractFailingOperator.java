/*
 * Operator base whose every call throws OperatorException with the fixed message and the input's
 * operation identifier, without doing any work.
 */
package com.tordafen.lpsam.operators.failing;

import com.tordafen.lpsam.operators.OperationInput;
import com.tordafen.lpsam.operators.OperationOutput;
import com.tordafen.lpsam.operators.Operator;
import com.tordafen.lpsam.operators.OperatorException;

public abstract class AbstractFailingOperator<P extends OperationInput, R extends OperationOutput>
		implements Operator<P, R> {
	private String message;

	protected AbstractFailingOperator(String message) {
		this.message = message;
	}

	@Override
	public R call(P parameter) throws OperatorException {
		// A null parameter throws NullPointerException here instead of OperatorException.
		throw new OperatorException(parameter.getOperationId(), message);
	}
}
