/*
 * Wraps a native token secret key as a JCE SecretKey; the base class reports PKCS#8 and null
 * encoded bytes.
 */
package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.SecretKey;

/**
 * Clave secreta generica.
 *
 */
public class TokenSecretKey extends TokenSensitiveKey<SecretKey> implements javax.crypto.SecretKey {

	private static final long serialVersionUID = 1L;

	public TokenSecretKey(LPToken token, SecretKey nativeKey) {
		super(token, nativeKey);	
	}
}
