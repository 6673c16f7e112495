/*
 * Carries an LPToken as an AlgorithmParameterSpec, so a token can be passed wherever Java security
 * APIs accept such a spec.
 */
package com.tordafen.pkcs11.provider.spec;

import com.tordafen.pkcs11.token.LPToken;

import java.security.spec.AlgorithmParameterSpec;

public class TokenParameterSpec implements AlgorithmParameterSpec{

	private LPToken token;
	
	public TokenParameterSpec(LPToken token) {
		this.token = token;
	}

	public LPToken getToken() {
		return token;
	}
}
