/*
 * A typed parameter holder that pairs a token with a DES2 secret key template and passes both
 * unchanged to the generic base class.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.DES2SecretKey;

public class DES2TokenSecretKeyGeneratorParameters extends TokenSecretKeyGeneratorParameters<DES2SecretKey> {
	public DES2TokenSecretKeyGeneratorParameters(LPToken token, DES2SecretKey secretKeyTemplate) {
		super(token, secretKeyTemplate);
	}
}
