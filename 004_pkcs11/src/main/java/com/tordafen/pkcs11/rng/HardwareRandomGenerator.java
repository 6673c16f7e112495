/*
 * Fills a new array of numBytes bytes from a TokenSecureRandom built around the stored token.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.pkcs11.provider.random.TokenSecureRandom;
import com.tordafen.pkcs11.token.LPToken;

import java.security.SecureRandom;

public class HardwareRandomGenerator extends AbstractRandomGenerator{

	// Members
	private LPToken token;
	
	// Constructors
	public HardwareRandomGenerator(LPToken token) {
		this.token = token;
	}
	
	@Override
	public byte[] generate(int numBytes) {

		// A fresh TokenSecureRandom is made on each call, so nothing is kept between calls.
		SecureRandom tokenGenerator = new TokenSecureRandom(token);
		byte[] random = new byte[numBytes];
		tokenGenerator.nextBytes(random);
		
        return random;
	}
}
