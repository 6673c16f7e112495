package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

/**
 * Recoge los tipos claves más habituales en los tokens y los encuadra dentro del proveedor
 * de seguridad.
 * 
 *
 */
public final class TokenKeyFactory {

	private TokenKeyFactory() {
	}

	/**
	 * Devuelve la clave pública más adecuada.
	 * 
	 * @param token Token al que pertenece la clave pública.
	 * @param nativePublicKey Clave pública nativa.
	 * @return Clave pública
	 */
	public static TokenPublicKey getInstance(LPToken token, PublicKey nativePublicKey) {
		// RSA is checked before ECDSA; any other native type falls back to the generic
		// TokenPublicKey, which has no algorithm-specific getters.
		if (nativePublicKey instanceof RSAPublicKey) {
			return new TokenRSAPublicKey(token, (RSAPublicKey) nativePublicKey);
		} else if (nativePublicKey instanceof ECDSAPublicKey) {
			return new TokenECPublicKey(token, (ECDSAPublicKey) nativePublicKey);
		} else {
		  return new TokenPublicKey(token, nativePublicKey);
		}
	}
}
