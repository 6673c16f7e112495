package com.tordafen.pkcs11.key.association.alg;

import iaik.pkcs.pkcs11.objects.DSAPrivateKey;
import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

/**
 * This implementation checks that the private key algorithm
 * and public key algorithm match
 * 
 */
public class DSAKeyAlgorithmChecker implements AsymetricKeyAlgorithmChecker {

	/**
	 * Null on either side gives false, because instanceof never matches null.
	 */
	@Override
	public boolean areSameAlgorithm(
			PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		return nativePublicKey instanceof DSAPublicKey && 
				nativePrivateKey instanceof DSAPrivateKey;
	}

}
