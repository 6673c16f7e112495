package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECParameterSpec;

/**
 * Clave privada ECCDSA.
 * 
 * 
 */
public class TokenECPrivateKey extends TokenPrivateKey implements ECPrivateKey {

	private static final long serialVersionUID = 1L;

	public TokenECPrivateKey(LPToken token, ECDSAPrivateKey nativeKey) {
		super(token, nativeKey);
	}

	/**
	 * Always returns null, so code that reads the curve from this key must cope with null.
	 */
	@Override
	public ECParameterSpec getParams() {
		// TODO deberia generarse los params para implementar esta interfaz.
		return null;
	}

	/**
	 * Always null: the private value is never read from the token, and callers must not rely on
	 * it.
	 */
	@Override
	public BigInteger getS() {
		// El valor privado no se obtiene del token.
		return null;
	}
}
