/*
 * Parameter spec that pairs an ECDSA private-key template and public-key template with their
 * token; all of its state lives in the base class.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;

public class ECDSATokenKeyPairGeneratorParameters extends TokenKeyPairGeneratorParameters<ECDSAPrivateKey, ECDSAPublicKey> {

	public ECDSATokenKeyPairGeneratorParameters(LPToken token, ECDSAPrivateKey privateKeyTemplate, ECDSAPublicKey publicKeyTemplate) {
		super(token, privateKeyTemplate, publicKeyTemplate);
	}
}
