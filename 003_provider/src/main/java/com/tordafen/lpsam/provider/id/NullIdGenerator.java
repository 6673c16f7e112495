/*
 * Shared ByteArrayIdGenerator whose generate always returns null and whose clear does nothing, for
 * callers that need no id.
 */
package com.tordafen.lpsam.provider.id;

public final class NullIdGenerator implements ByteArrayIdGenerator {

	private static final byte[] NO_DATA = null;
	public static final ByteArrayIdGenerator INSTANCE = new NullIdGenerator();

	private NullIdGenerator() {

	}

	public byte[] generate() {

		return NO_DATA;
	}

	public void clear() {

	}

}
