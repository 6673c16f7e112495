/*
 * Shared ByteArrayIdGenerator that returns the current thread's KeyPairIdMapper array, null if
 * unset, and whose clear removes that array.
 */
package com.tordafen.lpsam.provider.id;

public final class ThreadLocalKeyPairIdGenerator implements ByteArrayIdGenerator {

	public static final ByteArrayIdGenerator INSTANCE = new ThreadLocalKeyPairIdGenerator();
	
	private ThreadLocalKeyPairIdGenerator() {
		
	}
	
	public byte[] generate() {
		return KeyPairIdMapper.getId();
	}

	public void clear() {
		KeyPairIdMapper.clearId();
	}

}
