package com.tordafen.pkcs11.key.association;

import com.tordafen.pkcs11.key.association.crypto.PublicKeyChecking;
import com.tordafen.pkcs11.key.association.id.X509CertificatePublicKeyIdChecker;

import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;

/**
 * Associates a token public key with a token certificate.
 */
public final class KeyAssociator {

	private KeyAssociator() {
	}

	/**
	 * Associates the public key with the certificate when it is the certificate's key, or else
	 * when both carry the same ID attribute.
	 * 
	 * @param nativePublicKey the token public key
	 * @param nativeCertificate the token certificate
	 * @param jceCertificate the same certificate as a JCE certificate
	 * @return the association, or null when the key and the certificate do not match
	 */
	public static KeyAssociation tryToAssociate(final PublicKey nativePublicKey,
			final X509PublicKeyCertificate nativeCertificate, final X509Certificate jceCertificate) {
		KeyAssociation keyAssociation = null;
		// The key material is compared with the certificate's own public key first. The ID check
		// is only a fallback, so matching key material links them even when the IDs differ.
		if (PublicKeyChecking.areSame(nativePublicKey, jceCertificate.getPublicKey())
				|| X509CertificatePublicKeyIdChecker.haveSameId(nativeCertificate, nativePublicKey)) {
			keyAssociation = new KeyAssociation(nativePublicKey, nativeCertificate, jceCertificate);
		}
		// Null, not an exception, when neither check matches; callers must test for null.
		return keyAssociation;
	}
}
