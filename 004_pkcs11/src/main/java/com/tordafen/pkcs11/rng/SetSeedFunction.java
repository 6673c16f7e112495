/*
 * Seeds the token's RNG through a read-write user session, unlike generation, which uses read-only
 * sessions, or seeds the software delegate when callFunction chooses it.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.SecureRandom;

class SetSeedFunction extends AbstractRNGFunction<byte[], Void> {

	// Constructors
	SetSeedFunction(LPToken token, SecureRandom softDelegate) {
		super(token, softDelegate);
	}

	@Override
	protected Void functionOnDelegate(SecureRandom softDelegate, byte[] input) {

		softDelegate.setSeed(input);
		return null;
	}

	@Override
	protected Void functionOnToken(LPToken token, byte[] input) throws TokenException {

		LPSession session = token.getUserRWSession();
		session.seedRandom(input);

		return null;
	}
}
