package com.tordafen.pkcs11.provider.keys.spec;

import iaik.pkcs.pkcs11.objects.DSAPublicKey;

/**
 * DSA Token public key spec.
 * 
 */
public class TokenDSAPublicKeySpec extends TokenPublicKeySpec<DSAPublicKey> {

	/**
	 * Create a spec for native key.
	 * @param nativeKey 
	 * @param provider
	 */
	public TokenDSAPublicKeySpec(DSAPublicKey nativeKey, String provider) {
		// Passes the token handle and provider name through unchanged; the spec only carries them
		// and makes no checks.
		super(nativeKey, provider);
	}
	
}
