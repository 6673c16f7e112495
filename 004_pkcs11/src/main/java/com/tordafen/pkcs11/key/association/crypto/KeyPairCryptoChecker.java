/*
 * Tells whether a token private key and public key form a pair by comparing their RSA modulus
 * attributes. Call isCryptoComponentComparable first to tell the cases apart, because
 * isCryptoComponentMatching returns false both for non-RSA pairs and for a real mismatch.
 */
package com.tordafen.pkcs11.key.association.crypto;

import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

import java.util.Arrays;

/**
 * This will check if two keys from key-pair (typically public key
 * and private key) match
 * 
 */
public final class KeyPairCryptoChecker {
	
	private KeyPairCryptoChecker() {
		
	}

	/**
	 * Indicates if the two keys types can be compared
	 */
	public static boolean isCryptoComponentComparable(
			PrivateKey nativePrivateKey, 
			PublicKey nativePublicKey) {
		return nativePrivateKey instanceof RSAPrivateKey &&
			nativePublicKey instanceof RSAPublicKey;
	}

	/**
	 * Compare the modulus value from public key
	 * and private key
	 */
	public static boolean isCryptoComponentMatching(
			PrivateKey nativePrivateKey,
			PublicKey nativePublicKey) {
		boolean ok = false;
		if(nativePrivateKey instanceof RSAPrivateKey && 
				nativePublicKey instanceof RSAPublicKey) {
			RSAPrivateKey rsaNativePrivateKey = (RSAPrivateKey) nativePrivateKey;
			RSAPublicKey rsaNativePublicKey = (RSAPublicKey) nativePublicKey;
			ByteArrayAttribute privateKeyModulus = 
					rsaNativePrivateKey.getModulus();
			ByteArrayAttribute publicKeyModulus = 
					rsaNativePublicKey.getModulus();
			// A modulus that is absent, sensitive or empty on either key counts as unreadable and
			// yields false, so a token that hides the private modulus never reports a match.
			if(isAttributeReadable(publicKeyModulus) && 
					isAttributeReadable(privateKeyModulus)) {
				// Compares the raw attribute bytes one for one, not as numbers.
				ok =
					Arrays.equals(privateKeyModulus.getByteArrayValue(), 
							publicKeyModulus.getByteArrayValue());
			}
		}
		return ok;
	}
	
	private static boolean isAttributeReadable(ByteArrayAttribute attribute) {
		return attribute.isPresent() && 
				!attribute.isSensitive() && 
				hasValue(attribute);
	}

	private static boolean hasValue(ByteArrayAttribute attribute) {
		byte[] value = attribute.getByteArrayValue();
		return value != null && value.length != 0;
	}
}
