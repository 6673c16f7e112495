/*
 * Shared StringIdGenerator that returns a new random UUID in its standard 36-character hyphenated
 * form on each call; clear does nothing.
 */
package com.tordafen.lpsam.provider.id;

import java.util.UUID;

public final class UUIDIdGenerator implements StringIdGenerator {

	public static final StringIdGenerator INSTANCE = new UUIDIdGenerator();
	
	private UUIDIdGenerator() {
		
	}
	
	public String generate() {
		return UUID.randomUUID().toString();
	}

	public void clear() {
		
	}

}
