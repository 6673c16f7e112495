/*
 * Gives every RandomGenerator text output by encoding the bytes from the subclass's generate(int)
 * with the given codec.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.fileutils.codecs.BinaryCodecs;

public abstract class AbstractRandomGenerator implements RandomGenerator {

	// Constructors
	protected AbstractRandomGenerator() {
	}

	@Override
	public String generate(BinaryCodecs codecs, int numBytes) {

		return codecs.encode(generate(numBytes));
	}
}
