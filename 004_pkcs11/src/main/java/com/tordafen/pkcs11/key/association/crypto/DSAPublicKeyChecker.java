package com.tordafen.pkcs11.key.association.crypto;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;

import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

import java.util.Arrays;

/**
 * This DSA algorithm for public key sign verifier
 * that checks that the the public key matches 
 * 
 */
public class DSAPublicKeyChecker implements PublicKeyChecker {
	
	/**
	 * Compares the token's DSA value attribute byte for byte with the whole JCE encoding, so any
	 * difference in framing between the two makes it false.
	 */
	@Override
	public boolean areSame(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		boolean ok = false;
		// checkint that algorithm matches
		if(nativePublicKey instanceof DSAPublicKey && 
				jcePublicKey.getAlgorithm().equalsIgnoreCase("DSA")) {
			DSAPublicKey dsaTokenPublicKey = (DSAPublicKey) nativePublicKey;
			byte[] value = PKCS11AttributeExtractor.getByteArray(dsaTokenPublicKey.getValue());
			// Arrays.equals is true when both are null, so the algorithm checks above are what
			// keep a null value and a null encoding from matching.
			if(Arrays.equals(value, jcePublicKey.getEncoded())) {
				ok = true;
			}
		}
		
		return ok;
	}
}
