/*
 * Shared StringIdGenerator whose generate always returns null and whose clear has no effect.
 */
package com.tordafen.lpsam.provider.id;

public final class NullStringIdGenerator implements StringIdGenerator {

	public static final StringIdGenerator INSTANCE = new NullStringIdGenerator();
	
	private NullStringIdGenerator() {
		
	}
	
	public String generate() {
		return null;
	}

	public void clear() {
		
	}

}
