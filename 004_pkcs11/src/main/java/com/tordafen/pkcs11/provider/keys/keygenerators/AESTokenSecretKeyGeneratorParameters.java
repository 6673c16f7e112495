/*
 * A typed parameter holder that pairs a token with an AES secret key template and passes both
 * unchanged to the generic base class.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.AESSecretKey;

public class AESTokenSecretKeyGeneratorParameters extends TokenSecretKeyGeneratorParameters<AESSecretKey> {
	public AESTokenSecretKeyGeneratorParameters(LPToken token, AESSecretKey secretKeyTemplate) {
		super(token, secretKeyTemplate);
	}
}
