/*
 * Fills the caller's array in place, from a read-only user session on the token or from the
 * software delegate; the Void result is always null.
 */
package com.tordafen.pkcs11.rng;

import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.SecureRandom;

class NextBytesFunction extends AbstractRNGFunction<byte[], Void> {

	// Constructors
	NextBytesFunction(LPToken token, SecureRandom softDelegate) {
		super(token, softDelegate);
	}

	@Override
	protected Void functionOnDelegate(SecureRandom softDelegate, byte[] input) {

		softDelegate.nextBytes(input);
		return null;
	}

	@Override
	protected Void functionOnToken(LPToken token, byte[] input) throws TokenException {

		LPSession session = token.getUserROSession();
		// If the token returns fewer than input.length bytes, arraycopy throws, and callFunction
		// catches it and refills the array from the delegate.
		byte[] result = session.generateRandom(input.length);

		// Overwrite the provided byte array with the generated output.
		System.arraycopy(result, 0, input, 0, input.length);

		return null;
	}
}
