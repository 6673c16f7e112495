/*
 * Fills an array of numBytes bytes from a new default SecureRandom on every call; a negative count
 * throws NegativeArraySizeException.
 */
package com.tordafen.pkcs11.rng;

import java.security.SecureRandom;

public class SoftwareRandomGenerator extends AbstractRandomGenerator{

	// Constructors
	public SoftwareRandomGenerator() {
	}
	
	@Override
	public byte[] generate(int numBytes) {

        SecureRandom random = new SecureRandom();
        byte[] value = new byte[numBytes];
        random.nextBytes(value);
        
        return value;
	}
}
