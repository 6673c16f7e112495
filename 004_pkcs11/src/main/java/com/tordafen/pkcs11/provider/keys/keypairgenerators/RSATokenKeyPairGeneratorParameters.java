/*
 * Parameter spec that pairs an RSA private-key template and public-key template with their token;
 * all of its state lives in the base class.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

public class RSATokenKeyPairGeneratorParameters extends TokenKeyPairGeneratorParameters<RSAPrivateKey, RSAPublicKey> {

	public RSATokenKeyPairGeneratorParameters(LPToken token, RSAPrivateKey privateKeyTemplate, RSAPublicKey publicKeyTemplate) {
		super(token, privateKeyTemplate, publicKeyTemplate);
	}
}
