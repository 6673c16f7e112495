/*
 * Null-safe predicates over PKCS#11 key and certificate objects. They test whether the ID or label
 * attribute objects exist, and whether two byte-array attributes hold equal, non-null contents.
 */
package com.tordafen.pkcs11.objects;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;

import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.util.Arrays;

public final class ObjectChecker {

    private ObjectChecker() {

    }

    /**
     * Tests only the reference returned by getId, not whatever value that attribute holds.
     */
    public static boolean canUseKeyId(final Key nativeKey) {
	return nativeKey != null && nativeKey.getId() != null;
    }

    public static boolean canUseKeyLabel(final Key nativeKey) {
	return nativeKey != null && nativeKey.getLabel() != null;
    }

    public static boolean canUseCertificateId(
	    final X509PublicKeyCertificate nativeCertificate) {
	return nativeCertificate != null && nativeCertificate.getId() != null;
    }

    /**
     * Same rule as for keys: the certificate and its label attribute reference must both be
     * non-null.
     */
    public static boolean canUseCertificateLabel(
	    final X509PublicKeyCertificate nativeCertificate) {
	return nativeCertificate != null && nativeCertificate.getLabel() != null;
    }

    /**
     * If both extracted arrays are null, the attributes count as different, so two absent IDs
     * never match. Non-null arrays are compared element by element, so {1,2} equals {1,2} but not
     * {1,2,3}.
     */
    public static boolean areSame(final ByteArrayAttribute first,
	    final ByteArrayAttribute second) {
	byte[] firstId = PKCS11AttributeExtractor.getByteArray(first);
	byte[] secondId = PKCS11AttributeExtractor.getByteArray(second);
	return firstId != null && secondId != null
		&& Arrays.equals(firstId, secondId);
    }

}
