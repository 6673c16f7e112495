/*
 * Supplies the EC pieces of the generic token key factory: the base class uses the two class
 * getters to recognise a matching spec or native key, then calls the converter here to build the
 * JCA key.
 */
package com.tordafen.pkcs11.provider.keys.keyfactories;

import com.tordafen.pkcs11.provider.keys.spec.TokenECDSAPublicKeySpec;

import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

public class ECDSATokenKeyFactory extends AbstractTokenKeyFactorySpi<ECDSAPublicKey, TokenECDSAPublicKeySpec> {
	@Override
	protected Class<TokenECDSAPublicKeySpec> getSpecificTokenKeySpecClass() {
		return TokenECDSAPublicKeySpec.class;
	}

	@Override
	protected PublicKey convertFromTokenToJce(ECDSAPublicKey specificTokenKey, String provider)
			throws GeneralSecurityException {
		// Re-encodes the token's EC parameters and point as an X.509 SubjectPublicKeyInfo and
		// decodes it with the provider's EC KeyFactory.
		return PublicKeyConverter.createJCEECDSAPublicKey(specificTokenKey, provider);
	}

	@Override
	protected Class<ECDSAPublicKey> getSpecificTokenKeyClass() {
		return ECDSAPublicKey.class;
	}

}
