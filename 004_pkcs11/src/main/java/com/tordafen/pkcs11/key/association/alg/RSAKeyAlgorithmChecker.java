package com.tordafen.pkcs11.key.association.alg;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

/**
 * This implementation checks that the private key algorithm
 * and public key algorithm match
 * 
 */
public class RSAKeyAlgorithmChecker implements AsymetricKeyAlgorithmChecker {

	/**
	 * Null on either side gives false; modulus and exponent are not compared here.
	 */
	@Override
	public boolean areSameAlgorithm(
			PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		return nativePublicKey instanceof RSAPublicKey && 
				nativePrivateKey instanceof RSAPrivateKey;
	}

}
