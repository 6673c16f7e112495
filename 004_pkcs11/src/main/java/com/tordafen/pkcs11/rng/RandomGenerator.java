/*
 * Random byte source that returns raw bytes or codec-encoded text.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.fileutils.codecs.BinaryCodecs;

public interface RandomGenerator {

	public String generate(BinaryCodecs codecs, int numBytes);
	
	public byte[] generate(int numBytes);
}
