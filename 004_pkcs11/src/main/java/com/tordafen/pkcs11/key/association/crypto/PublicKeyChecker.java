package com.tordafen.pkcs11.key.association.crypto;

import iaik.pkcs.pkcs11.objects.PublicKey;

/**
 * Checks that a PKCS11 public key matches a JCE public key
 * 
 */
public interface PublicKeyChecker {

	/**
	 * Implementations return false rather than throw when the key types or algorithms do not fit.
	 */
	public boolean areSame(PublicKey nativePublicKey, java.security.PublicKey jcePublicKey);
}
