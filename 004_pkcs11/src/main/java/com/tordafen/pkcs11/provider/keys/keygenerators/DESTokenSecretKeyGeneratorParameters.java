/*
 * A typed parameter holder that pairs a token with a DES secret key template and passes both
 * unchanged to the generic base class.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.DESSecretKey;

public class DESTokenSecretKeyGeneratorParameters extends TokenSecretKeyGeneratorParameters<DESSecretKey> {
	public DESTokenSecretKeyGeneratorParameters(LPToken token,DESSecretKey secretKeyTemplate) {
		super(token, secretKeyTemplate);
	}
}
