/*
 * Static checks that a request carries a request id and that a response echoes the request's
 * identifiers.
 */
package com.tordafen.lpsam.operators;

import java.io.IOException;

public final class IdChecker {
	
	private IdChecker() {}
	
	/**
	 * Rejects a missing identifier or a null request id; the check is only for null, so an empty
	 * request id passes.
	 */
	public static void checkInputId(IdHolder input) throws IOException {
		if (input == null)
			throw new IOException("Input Identifier is null");

		if (input.getRequestId() == null)
			throw new IOException("Input Request Id is null");
	}

	/**
	 * Expects input to have passed checkInputId first, since a null input or null input request id
	 * throws NullPointerException at the equals call rather than IOException.
	 */
	public static void checkIds(IdHolder input, IdHolder output) throws IOException {
		if (output == null)
			throw new IOException("Response Identifier is null");

		String outputRequestId = output.getRequestId();
		if (outputRequestId == null)
			throw new IOException("Response RequestId is null");

		if (!input.getRequestId().equals(outputRequestId))
			throw new IOException("RequestId mismatch between request and response");

		String inputCorrelationId = input.getCorrelationId();
		// Correlation is compared only when the request set one, so a response may carry a
		// correlation id that the request lacked.
		if (inputCorrelationId != null) {
			if (!inputCorrelationId.equals(output.getCorrelationId()))
				throw new IOException("CorrelationId mismatch between request and response");
		}
	}
}
