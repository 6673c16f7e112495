package com.tordafen.pkcs11.provider.keys.spec;

import iaik.pkcs.pkcs11.objects.RSAPublicKey;

/**
 * RSA Token public key spec.
 * 
 */
public class TokenRSAPublicKeySpec extends TokenPublicKeySpec<RSAPublicKey> {

	/**
	 * Create a spec for native key.
	 * @param nativeKey 
	 * @param provider
	 */
	public TokenRSAPublicKeySpec(RSAPublicKey nativeKey, String provider) {
		// Passes the token handle and provider name through unchanged; the spec only carries them
		// and makes no checks.
		super(nativeKey, provider);
	}
	
}
