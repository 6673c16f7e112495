package com.tordafen.pkcs11.key.association;

import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;

/**
 * A token certificate (native and JCE forms) together with the token public key it was
 * associated with, if any.
 */
public class KeyAssociation {

	/**
	 * Null only in a certificate-only association; callers must check it before using the key.
	 */
	private final PublicKey nativePublicKey;

	private final X509PublicKeyCertificate nativeCertificate;

	private final X509Certificate jceX509Certificate;

	/**
	 * Package-private, so associations that carry a public key are made only inside this package,
	 * for example by KeyAssociator once the key and certificate match.
	 */
	KeyAssociation(final PublicKey nativePublicKey, final X509PublicKeyCertificate nativeCertificate,
			final X509Certificate jceX509Certificate) {
		this.nativePublicKey = nativePublicKey;
		this.nativeCertificate = nativeCertificate;
		this.jceX509Certificate = jceX509Certificate;
	}

	/**
	 * Creates an association of a certificate with no token public key.
	 * 
	 * @param nativeCertificate the token certificate
	 * @param jceX509Certificate the same certificate as a JCE certificate
	 * @return an association whose native public key is null
	 */
	public static KeyAssociation getCertificateOnlyInstance(final X509PublicKeyCertificate nativeCertificate,
			final X509Certificate jceX509Certificate) {
		return new KeyAssociation(null, nativeCertificate, jceX509Certificate);
	}

	/**
	 * Gets the token public key, null for a certificate-only association.
	 */
	public PublicKey getNativePublicKey() {
		return nativePublicKey;
	}

	public X509PublicKeyCertificate getNativeCertificate() {
		return nativeCertificate;
	}

	public X509Certificate getJCEX509Certificate() {
		return jceX509Certificate;
	}
}
