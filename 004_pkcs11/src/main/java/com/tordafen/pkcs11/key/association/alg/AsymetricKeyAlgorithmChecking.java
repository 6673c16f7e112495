/*
 * Decides whether a token public key and private key belong to the same algorithm family by asking
 * the RSA, ECDSA and DSA checkers in turn. The pair matches when any one checker accepts it, and
 * the same checker instances also back the per-algorithm shortcut methods.
 */
package com.tordafen.pkcs11.key.association.alg;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

public final class AsymetricKeyAlgorithmChecking {

	/**
	 * Filled by the static block in RSA, ECDSA, DSA order, which is the order areSameAlgorithm
	 * queries them.
	 */
	private static final AsymetricKeyAlgorithmChecker[] CHECKERS = 
			new AsymetricKeyAlgorithmChecker[3];
	
	private static final AsymetricKeyAlgorithmChecker RSA_CHECKER = new RSAKeyAlgorithmChecker();
	
	private static final AsymetricKeyAlgorithmChecker ECDSA_CHECKER = new ECDSAKeyAlgorithmChecker();
	
	private static final AsymetricKeyAlgorithmChecker DSA_CHECKER = new DSAKeyAlgorithmChecker();

	static {
		CHECKERS[0] = RSA_CHECKER;
		CHECKERS[1] = ECDSA_CHECKER;
		CHECKERS[2] = DSA_CHECKER;
	}

	private AsymetricKeyAlgorithmChecking() {
	}

	public final static boolean areSameAlgorithm(
			PublicKey nativePublicKey,
			PrivateKey nativePrivateKey
			) {
		boolean ok = false;
		// Stops at the first checker that returns true, so the result is false only when every
		// checker rejects the pair, e.g. an RSA public key with a DSA private key.
		for (int i = 0; i < CHECKERS.length; i++) {
			ok = CHECKERS[i].areSameAlgorithm(nativePublicKey, nativePrivateKey);
			if(ok) {
				break;
			}
		}
		return ok;
	}
	
	public static boolean areRSAKeys(PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		return RSA_CHECKER.areSameAlgorithm(nativePublicKey, nativePrivateKey);
	}

	public static boolean areECDSAKeys(PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		return ECDSA_CHECKER.areSameAlgorithm(nativePublicKey, nativePrivateKey);
	}

	public static boolean areDSAKeys(PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
		return DSA_CHECKER.areSameAlgorithm(nativePublicKey, nativePrivateKey);
	}
}
