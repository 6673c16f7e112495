/*
 * Exposes an RSA private key from the token through the JCE RSAPrivateKey interface, copying the
 * modulus and private exponent into fields once at construction so the getters never query the
 * token again.
 */
package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.token.LPToken;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;

/**
 * Clave privada RSA.
 * <p>
 * Expone el modulo y el exponente privado leidos de la clave nativa.
 * </p>
 * 
 *
 */
public class TokenRSAPrivateKey extends TokenPrivateKey implements RSAPrivateKey {

	private static final long serialVersionUID = 1L;

	private BigInteger modulus;
	private BigInteger privateExponent;

	public TokenRSAPrivateKey(LPToken token, iaik.pkcs.pkcs11.objects.RSAPrivateKey nativeKey) {
		super(token, nativeKey);
		// Values are captured here, so later changes to the native object are not seen by the
		// getters.
		this.modulus = PKCS11AttributeExtractor.getBigInteger(nativeKey.getModulus());
		this.privateExponent = PKCS11AttributeExtractor.getBigInteger(nativeKey.getPrivateExponent());
	}

	@Override
	public BigInteger getModulus() {
		return modulus;
	}

	@Override
	public BigInteger getPrivateExponent() {
		return privateExponent;
	}

}
