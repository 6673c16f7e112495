package com.tordafen.pkcs11.key.association.alg;

import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

/**
 * This implementation checks that the private key algorithm
 * and public key algorithm match
 * 
 */
public class ECDSAKeyAlgorithmChecker implements AsymetricKeyAlgorithmChecker {

	/**
	 * Null on either side gives false; no curve parameters or points are looked at here.
	 */
	@Override
	public boolean areSameAlgorithm(
			PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		return nativePublicKey instanceof ECDSAPublicKey && 
				nativePrivateKey instanceof ECDSAPrivateKey;
	}

}
