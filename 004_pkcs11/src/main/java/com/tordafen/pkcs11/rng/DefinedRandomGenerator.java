/*
 * Returns the same stored byte array on every call, ignoring numBytes; no copy is made.
 */
package com.tordafen.pkcs11.rng;

public class DefinedRandomGenerator extends AbstractRandomGenerator{

	// Members
	private byte[] id;
	
	// Constructors
	public DefinedRandomGenerator(byte[] id) {
		this.id = id;
	}
	
	@Override
	public byte[] generate(int numBytes) {

		return id;
	}
}
