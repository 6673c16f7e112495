/*
 * Wraps a native AES key held in a token, reusing the generic secret key behaviour with no added
 * state.
 */
package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.AESSecretKey;

/**
 * Clave AES nativa
 * 
 *
 */
public class TokenAESSecretKey extends TokenSecretKey {

	private static final long serialVersionUID = 1L;

	public TokenAESSecretKey(LPToken token, AESSecretKey nativeKey) {
		super(token, nativeKey);	
	}
}
