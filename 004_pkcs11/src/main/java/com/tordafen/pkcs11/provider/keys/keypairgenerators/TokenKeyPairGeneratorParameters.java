/*
 * Parameter spec that carries the private-key and public-key templates alongside the token held by
 * TokenParameterSpec; generators read these when generating a pair.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.provider.spec.TokenParameterSpec;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

public class TokenKeyPairGeneratorParameters<S extends PrivateKey, P extends PublicKey> extends TokenParameterSpec {

	/**
	 * Stored as given; the constructor does not reject null templates.
	 */
	private S privateKeyTemplate;
	private P publicKeyTemplate;
	
	public TokenKeyPairGeneratorParameters(LPToken token, S privateKeyTemplate, P publicKeyTemplate) {
		super(token);
		this.privateKeyTemplate = privateKeyTemplate;
		this.publicKeyTemplate = publicKeyTemplate;
	}
	
	public S getPrivateKeyTemplate() {
		return privateKeyTemplate;
	}
	
	public P getPublicKeyTemplate() {
		return publicKeyTemplate;
	}
}
