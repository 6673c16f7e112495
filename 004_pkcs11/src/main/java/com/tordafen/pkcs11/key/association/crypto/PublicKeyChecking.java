/*
 * Associates a token public key with a JCE public key, such as one taken from a certificate. It
 * tries the RSA, ECDSA and DSA checkers in that order until one reports the same key material. The
 * first success is logged with the key's description and the name of the checker class that
 * matched. The same instances serve the per-algorithm canBeAssociatedAs methods.
 */
package com.tordafen.pkcs11.key.association.crypto;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.i18n.PKCS11ObjectFormatter;

import iaik.pkcs.pkcs11.objects.PublicKey;

public final class PublicKeyChecking {
	
	private final static LPLogger logger = LPLogger.getLogger(PublicKeyChecking.class);

	private static final PublicKeyChecker[] CHECKERS = new PublicKeyChecker[3];
	
	private static final PublicKeyChecker RSA_CHECKER = new RSAPublicKeyChecker();
	
	private static final PublicKeyChecker ECDSA_CHECKER = new ECDSAPublicKeyChecker();
	
	private static final PublicKeyChecker DSA_CHECKER = new DSAPublicKeyChecker();

	static {
		CHECKERS[0] = RSA_CHECKER;
		CHECKERS[1] = ECDSA_CHECKER;
		CHECKERS[2] = DSA_CHECKER;
	}

	private PublicKeyChecking() {
	}

	public final static boolean areSame(
			PublicKey nativePublicKey,
			java.security.PublicKey jcePublicKey
			) {
		// Built once before the loop, even when no checker matches and nothing is logged.
		final String publicKeyDescription = PKCS11ObjectFormatter.createDescription(nativePublicKey);
		boolean ok = false;
		// The loop stops at the first true; if every checker rejects the keys, the last checker's
		// false is returned.
		for (int i = 0; i < CHECKERS.length; i++) {
			final PublicKeyChecker publicKeyChecker = CHECKERS[i];
			ok = publicKeyChecker.areSame(nativePublicKey, jcePublicKey);
			if(ok) {
				logger.info("Public key " + publicKeyDescription + 
						" and certificate associated successfully by " + 
						publicKeyChecker.getClass().getSimpleName());
				break;
			}
		}
		return ok;
	}
	
	public static boolean canBeAssociatedAsRSAKeys(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		return RSA_CHECKER.areSame(nativePublicKey, jcePublicKey);
	}

	public static boolean canBeAssociatedAsECDSAKeys(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		return ECDSA_CHECKER.areSame(nativePublicKey, jcePublicKey);
	}

	public static boolean canBeAssociatedAsDSAKeys(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		return DSA_CHECKER.areSame(nativePublicKey, jcePublicKey);
	}
}
