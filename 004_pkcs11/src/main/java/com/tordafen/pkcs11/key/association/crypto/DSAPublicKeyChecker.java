package com.tordafen.pkcs11.key.association.crypto;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;

import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

/**
 * This DSA algorithm for public key sign verifier
 * that checks that the the public key matches 
 * 
 */
public class DSAPublicKeyChecker implements PublicKeyChecker {
	
	/**
	 * Compares the token's DSA value attribute (the public value y, unsigned big-endian) with the
	 * y of the JCE DSA public key.
	 */
	@Override
	public boolean areSame(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		boolean ok = false;
		// checkint that algorithm matches
		if(nativePublicKey instanceof DSAPublicKey && 
				jcePublicKey.getAlgorithm().equalsIgnoreCase("DSA")) {
			DSAPublicKey dsaTokenPublicKey = (DSAPublicKey) nativePublicKey;
			byte[] value = PKCS11AttributeExtractor.getByteArray(dsaTokenPublicKey.getValue());
			// A missing value never matches.
			if (value != null && jcePublicKey instanceof java.security.interfaces.DSAPublicKey && new java.math.BigInteger(1, value).equals(((java.security.interfaces.DSAPublicKey) jcePublicKey).getY())) {
				ok = true;
			}
		}
		
		return ok;
	}
}
