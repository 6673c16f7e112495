/*
 * Produces seed bytes for the bridge's generateSeed, from the token session's random generator
 * when callFunction picks the token, otherwise from SecureRandom.generateSeed on the delegate.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.SecureRandom;

class GenerateSeedFunction extends AbstractRNGFunction<Integer, byte[]> {

	// Constants
	private static final int DEFAULT_NUM_BYTES = 8;

	// Constructors
	GenerateSeedFunction(LPToken token, SecureRandom softDelegate) {
		super(token, softDelegate);
	}

	@Override
	protected byte[] functionOnDelegate(SecureRandom softDelegate, Integer input) {

		return softDelegate.generateSeed(ensureHasNumBytes(input));
	}

	@Override
	protected byte[] functionOnToken(LPToken token, Integer input) throws TokenException {

		LPSession session = token.getUserROSession();
		return session.generateRandom(ensureHasNumBytes(input));
	}

	/**
	 * A null count falls back to 8 bytes, so callFunction(null) returns an 8-byte seed on either
	 * path.
	 */
	private int ensureHasNumBytes(Integer input) {

		return (input == null) ? DEFAULT_NUM_BYTES : input;
	}
}
