/*
 * Operation identifier whose request id is kept valid: a request id that fails isValidId is
 * replaced by a random UUID at construction and ignored by the setter. The correlation id stays
 * null unless a value passing isValidId is supplied. The static factories differ only in whether
 * they start from a given or a generated request id and whether they set a correlation id.
 */
package com.tordafen.lpsam.operators;

import com.tordafen.commons.utils.ValidationUtils;

import java.io.Serializable;
import java.util.UUID;

public class OperationId implements IdHolder, Serializable {

	private static final long serialVersionUID = 1L;

	private String requestId;
	private String correlationId;

	/**
	 * Example: getCorrelatedInstance("c1") yields a new UUID request id with correlation id c1; an
	 * invalid correlation id leaves it null.
	 */
	public static OperationId getCorrelatedInstance(String correlationId) {
		OperationId operationId = new OperationId();
		operationId.setCorrelationId(correlationId);
		return operationId;
	}

	/**
	 * An invalid requestId here falls back to a generated UUID rather than raising an error.
	 */
	public static OperationId getCorrelatedInstance(String requestId, String correlationId) {
		OperationId operationId = new OperationId(requestId);
		operationId.setCorrelationId(correlationId);
		return operationId;
	}

	public static OperationId getNotCorrelatedInstance() {
		return new OperationId();
	}

	public static OperationId getNotCorrelatedInstance(String requestId) {
		return new OperationId(requestId);
	}

	public static String generateId() {
		return UUID.randomUUID().toString();
	}

	public OperationId() {
		this(generateId());
	}

	public OperationId(String requestId) {
		this.requestId = ensureRequestIdValid(requestId);
	}

	/**
	 * Because it substitutes instead of throwing, a caller can only tell its request id was
	 * discarded by comparing getRequestId.
	 */
	private String ensureRequestIdValid(String requestId) {
		return (isValidId(requestId)) ? requestId : generateId();
	}

	@Override
	public String getRequestId() {
		return requestId;
	}

	/**
	 * Invalid values are silently ignored, so the previous request id remains.
	 */
	public void setRequestId(String requestId) {
		if (isValidId(requestId)) {
			this.requestId = requestId;
		}
	}

	@Override
	public String getCorrelationId() {
		return correlationId;
	}

	public void setCorrelationId(String correlationId) {
		if (isValidId(correlationId)) {
			this.correlationId = correlationId;
		}
	}

	private boolean isValidId(String requestId) {
		return ValidationUtils.isStringNotNullAndNotEmpty(requestId);
	}
}
