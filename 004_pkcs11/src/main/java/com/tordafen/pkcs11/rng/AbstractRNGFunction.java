package com.tordafen.pkcs11.rng;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenInfo;

import iaik.pkcs.pkcs11.TokenException;

import java.security.SecureRandom;

/**
 * Runs one random operation on the token when it reports an RNG, otherwise on the software
 * delegate.
 */
abstract class AbstractRNGFunction<I, O> {

	// Constants
	private static final LPLogger logger = LPLogger.getLogger(AbstractRNGFunction.class);

	// Members
	private LPToken token;
	private SecureRandom softDelegate;

	AbstractRNGFunction(LPToken token, SecureRandom softDelegate) {
		this.token = token;
		this.softDelegate = softDelegate;
	}

	/**
	 * Any exception from the token path is logged and the call is repeated on the delegate, so
	 * callers never see a token failure. An exception from the delegate itself propagates.
	 */
	O callFunction(I input) {

		// The return value
		O output = null;

		// The security policy is to use the token's RNG over the JVM's default RNG
		try {

			// If there is no token, always choose to use the delegate
			if (token == null) {

				output = functionOnDelegate(softDelegate, input);

			} else {

				LPTokenInfo tokenInfo = token.getTokenInfo();

				if (tokenInfo.isRNG()) {

					output = functionOnToken(token, input);

				} else {

					output = functionOnDelegate(softDelegate, input);
				}
			}

		} catch (Exception e) {

			logger.error(e.getMessage(), e);
			// This can run after the token call already partly ran; for next bytes the array may
			// hold some token output before the delegate overwrites it.
			output = functionOnDelegate(softDelegate, input);
		}

		return output;
	}

	protected abstract O functionOnDelegate(SecureRandom softDelegate, I input);

	protected abstract O functionOnToken(LPToken token, I input) throws TokenException;
}
