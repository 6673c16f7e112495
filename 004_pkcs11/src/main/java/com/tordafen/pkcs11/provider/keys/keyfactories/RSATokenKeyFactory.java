/*
 * Binds the generic token key factory to RSA: the spec and native key classes below decide which
 * inputs the base class accepts, and the converter turns an accepted key into a JCA key.
 */
package com.tordafen.pkcs11.provider.keys.keyfactories;

import com.tordafen.pkcs11.provider.keys.spec.TokenRSAPublicKeySpec;

import iaik.pkcs.pkcs11.objects.RSAPublicKey;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

/**
 * Key factory converting RSA public keys held on a PKCS#11 token into JCA/JCE public keys
 */
public class RSATokenKeyFactory extends AbstractTokenKeyFactorySpi<RSAPublicKey, TokenRSAPublicKeySpec> {
	@Override
	protected Class<TokenRSAPublicKeySpec> getSpecificTokenKeySpecClass() {
		return TokenRSAPublicKeySpec.class;
	}

	@Override
	protected PublicKey convertFromTokenToJce(RSAPublicKey specificTokenKey, String provider)
			throws GeneralSecurityException {
		// Reads the modulus and public exponent from the token object and rebuilds the key through
		// the named provider's RSA KeyFactory; any failure is rethrown by the base class as
		// InvalidKeySpecException.
		return PublicKeyConverter.createJCERSAPublicKey(specificTokenKey, provider);
	}

	@Override
	protected Class<RSAPublicKey> getSpecificTokenKeyClass() {
		return RSAPublicKey.class;
	}
}
