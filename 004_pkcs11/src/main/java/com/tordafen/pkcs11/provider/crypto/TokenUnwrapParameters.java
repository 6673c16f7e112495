/*
 * Extends the token cipher parameters, a token plus an optional initialization vector, with a
 * native PKCS#11 key object that serves as the template for the key produced by unwrapping. The
 * two-argument constructor passes a null vector.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.Key;

/**
 * Token cipher parameters with a template for the unwrapped key.
 */
public class TokenUnwrapParameters extends TokenCipherParameters {

	private Key unwrapTemplate;

	public TokenUnwrapParameters(LPToken lpToken, Key unwrapTemplate) {
		this(lpToken, unwrapTemplate, null);
	}

	public TokenUnwrapParameters(LPToken lpToken, Key unwrapTemplate, byte[] initVector) {
		super(lpToken, initVector);
		this.unwrapTemplate = unwrapTemplate;
	}

	public Key getUnwrapTemplate(){
		return unwrapTemplate;
	}
}
