/*
 * Serializable pair of a request id and an optional correlation id that identifies an operation.
 */
package com.tordafen.lpsam.operators;

import java.io.Serializable;

public interface IdHolder extends Serializable {
	String getRequestId();

	String getCorrelationId();
}
