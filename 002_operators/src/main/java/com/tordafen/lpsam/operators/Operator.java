/*
 * Named operation that maps typed input to typed output, failing with OperatorException.
 */
package com.tordafen.lpsam.operators;

public interface Operator<P extends OperationInput, R extends OperationOutput> {

	String getOperationName();

	R call(P parameter) throws OperatorException;

}
