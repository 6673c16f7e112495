/*
 * A typed parameter holder that pairs a token with a DES3 secret key template and passes both
 * unchanged to the generic base class.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.DES3SecretKey;

public class DES3TokenSecretKeyGeneratorParameters extends TokenSecretKeyGeneratorParameters<DES3SecretKey> {
	public DES3TokenSecretKeyGeneratorParameters(LPToken token, DES3SecretKey secretKeyTemplate) {
		super(token, secretKeyTemplate);
	}
}
