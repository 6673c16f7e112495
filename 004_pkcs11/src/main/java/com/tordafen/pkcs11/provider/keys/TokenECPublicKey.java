package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/**
 * Clave publica de ECCDSA
 * 
 * 
 */
public class TokenECPublicKey extends TokenPublicKey implements ECPublicKey {

	private static final long serialVersionUID = 1L;

	/**
	 * Both fields are transient and, when the JCE key is missing or not EC, stay null; after
	 * deserialization they are null too.
	 */
	private transient ECParameterSpec params;
	private transient ECPoint w;
	
	public TokenECPublicKey(LPToken token, ECDSAPublicKey nativePublicKey) {
		super(token, nativePublicKey);
		// getJceKey is null when the superclass could not build the JCE key, so the instanceof
		// check also guards against null.
		PublicKey jceKey = getJceKey();
		if (jceKey instanceof ECPublicKey) {
			// Hurgando en la clave JCE se pueden encontrar otros atributos. De esta forma se consigue los parametros
			// de curva y el punto.
			ECPublicKey ecJceKey = (ECPublicKey) jceKey;
			this.params = ecJceKey.getParams();
			this.w = ecJceKey.getW();
		}
	}

	@Override
	public ECParameterSpec getParams() {
		return params;
	}

	@Override
	public ECPoint getW() {
		return w;
	}

}
