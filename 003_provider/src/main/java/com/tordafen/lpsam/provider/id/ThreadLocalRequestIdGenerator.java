/*
 * Shared StringIdGenerator that returns the current thread's RequestIdMapper value, null if unset,
 * and whose clear removes it.
 */
package com.tordafen.lpsam.provider.id;

public final class ThreadLocalRequestIdGenerator implements StringIdGenerator {

	public static final StringIdGenerator INSTANCE = new ThreadLocalRequestIdGenerator();
	
	private ThreadLocalRequestIdGenerator() {
		
	}
	
	public String generate() {
		return RequestIdMapper.getId();
	}

	public void clear() {
		RequestIdMapper.clearId();
	}

}
