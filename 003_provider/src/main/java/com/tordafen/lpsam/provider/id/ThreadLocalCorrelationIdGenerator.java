/*
 * Shared StringIdGenerator that returns the current thread's CorrelationIdMapper value, null if
 * unset, and whose clear removes that value.
 */
package com.tordafen.lpsam.provider.id;

public final class ThreadLocalCorrelationIdGenerator implements StringIdGenerator {

	public static final StringIdGenerator INSTANCE = new ThreadLocalCorrelationIdGenerator();
	
	private ThreadLocalCorrelationIdGenerator() {
		
	}
	
	public String generate() {
		return CorrelationIdMapper.getId();
	}

	public void clear() {
		CorrelationIdMapper.clearId();
	}

}
