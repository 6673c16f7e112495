package com.tordafen.pkcs11.key.association.alg;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

/**
 * This implementations checkes that key algorithms match
 * 
 */
public interface AsymetricKeyAlgorithmChecker {

	/**
	 * Returns true only when both keys are instances of the same algorithm's PKCS#11 key classes;
	 * it compares no key material.
	 */
	public boolean areSameAlgorithm(PublicKey nativePublicKey,
			PrivateKey nativePrivateKey);
}
