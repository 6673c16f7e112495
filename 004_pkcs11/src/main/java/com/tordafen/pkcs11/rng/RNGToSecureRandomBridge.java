/*
 * Exposes SecureRandom-style setSeed, generateSeed and nextBytes, each routed through its own
 * function object that uses the token's RNG when the token reports one and falls back to the
 * delegate when it does not or when a call fails.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.pkcs11.token.LPToken;

import java.security.SecureRandom;

public class RNGToSecureRandomBridge {

	// Members
	private SetSeedFunction setSeedFunction;
	private GenerateSeedFunction generateSeedFunction;
	private NextBytesFunction nextBytesFunction;

	// Constructors
	public RNGToSecureRandomBridge(LPToken token, SecureRandom softDelegate) {
		
		setSeedFunction = new SetSeedFunction(token, softDelegate);
		generateSeedFunction = new GenerateSeedFunction(token, softDelegate);
		nextBytesFunction = new NextBytesFunction(token, softDelegate);
	}

	public void setSeed(byte[] seed) {

		setSeedFunction.callFunction(seed);
	}

	public byte[] generateSeed(int numBytes) {

		return generateSeedFunction.callFunction(numBytes);
	}

	public void nextBytes(byte[] bytes) {

		nextBytesFunction.callFunction(bytes);
	}
}
