/*
 * Produces a fresh array of random bytes from the given SecureRandom on each generate call; clear
 * does nothing.
 */
package com.tordafen.lpsam.provider.id;

import java.security.SecureRandom;

public class SecureRandomIdGenerator implements ByteArrayIdGenerator {

	private SecureRandom rendom;
	private int length;
	
	public SecureRandomIdGenerator(SecureRandom rendom, int length) {
		this.rendom = rendom;
		// A negative length is flipped, so -16 gives 16-byte ids, and zero gives empty arrays.
		this.length = Math.abs(length);
	}
	
	public byte[] generate() {
		byte[] generated = new byte[length];
		rendom.nextBytes(generated);
		return generated;
	}

	public void clear() {
		
	}

}
