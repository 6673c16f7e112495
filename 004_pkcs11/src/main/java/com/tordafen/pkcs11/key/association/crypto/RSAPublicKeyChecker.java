/*
 * Matches a token RSA public key to a JCE RSA public key by comparing their moduli as numbers; the
 * public exponent is not compared.
 */
package com.tordafen.pkcs11.key.association.crypto;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;

import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

import java.math.BigInteger;

/**
 * This RSA algorithm for public key sign verifier
 * that checks that the the public key matches 
 * 
 */
public class RSAPublicKeyChecker implements PublicKeyChecker {
	
	@Override
	public boolean areSame(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey) {
		boolean ok = false;
		// checkint that algorithm matches
		if(nativePublicKey instanceof RSAPublicKey && 
				jcePublicKey.getAlgorithm().equalsIgnoreCase("RSA")) {
			RSAPublicKey nativeRSAPublicKey = (RSAPublicKey) nativePublicKey;
			byte[] modulusBinary = PKCS11AttributeExtractor
					.getByteArray(nativeRSAPublicKey.getModulus());
			// A null modulus from the extractor leaves the result false.
			if(modulusBinary != null) {
				if(jcePublicKey instanceof java.security.interfaces.RSAPublicKey) {
					java.security.interfaces.RSAPublicKey jceRSAPublicKey = 
							(java.security.interfaces.RSAPublicKey) jcePublicKey;
					// Signum 1 reads the token bytes as unsigned, so {0x00, 0xC3} and {0xC3} both
					// give 195, and a top byte of 0xC3 is not read as negative (-61).
					BigInteger modulus = new BigInteger(1, modulusBinary);
					if(modulus.equals(jceRSAPublicKey.getModulus())) {
						ok = true;
					}
				}
			}
		}
		
		return ok;
	}
}
