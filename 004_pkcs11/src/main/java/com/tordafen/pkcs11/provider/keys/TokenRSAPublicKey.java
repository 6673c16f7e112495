package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.token.LPToken;

import java.math.BigInteger;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;

/**
 * Implementación publica de clave.
 * <p>
 * Utiliza el proveedor de seguridad JCE para construir una implementación valida de clave pública, que se 
 * proporcionará como raiz nativa de las demas operaciones.
 * </p>
 * <p>
 * Expone el modulo y el exponente publico de la clave.
 * </p>
 *
 */
public class TokenRSAPublicKey extends TokenPublicKey implements RSAPublicKey {

	private static final long serialVersionUID = 1L;
	
	private BigInteger modulus;
	private BigInteger publicExponent;

	public TokenRSAPublicKey(LPToken token, iaik.pkcs.pkcs11.objects.RSAPublicKey nativePublicKey) {
		super(token, nativePublicKey);
		// Hurgando en la clave de JCE se pueden obtener el modulo y el exponente publico;
		// si no, se leen de la clave nativa.
		PublicKey jceKey = getJceKey();
		// If no usable JCE RSA key exists, the values fall back to the native attributes, so both
		// paths fill the fields.
		if (jceKey instanceof RSAPublicKey) {
			RSAPublicKey jcePublicKey = (RSAPublicKey) jceKey; 
			this.modulus = jcePublicKey.getModulus();
			this.publicExponent = jcePublicKey.getPublicExponent();
		} else {
  		this.modulus = PKCS11AttributeExtractor.getBigInteger(nativePublicKey.getModulus());
	  	this.publicExponent = PKCS11AttributeExtractor.getBigInteger(nativePublicKey.getPublicExponent());
		}
	}

	@Override
	public BigInteger getModulus() {
		return modulus;
	}

	@Override
	public BigInteger getPublicExponent() {
		return publicExponent;
	}

}
