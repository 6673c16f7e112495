/*
 * Tells whether a PKCS#11 X.509 certificate object and a public key object share an ID, passing
 * both getId() values to ObjectChecker.areSame.
 */
package com.tordafen.pkcs11.key.association.id;

import com.tordafen.pkcs11.objects.ObjectChecker;

import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

public final class X509CertificatePublicKeyIdChecker {

  private X509CertificatePublicKeyIdChecker() {
  }

  public static final boolean haveSameId(X509PublicKeyCertificate nativeCertificate, PublicKey nativePublicKey) {
    return ObjectChecker.areSame(nativeCertificate.getId(), nativePublicKey.getId());
  }

}
