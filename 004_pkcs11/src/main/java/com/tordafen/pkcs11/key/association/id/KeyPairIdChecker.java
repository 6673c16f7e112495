/*
 * Tells whether a PKCS#11 public key and private key carry matching IDs, comparing both getId()
 * values through ObjectChecker.areSame.
 */
package com.tordafen.pkcs11.key.association.id;

import com.tordafen.pkcs11.objects.ObjectChecker;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

public final class KeyPairIdChecker {

  private KeyPairIdChecker() {
  }

  public static final boolean haveSameId(PublicKey nativePublicKey, PrivateKey nativePrivateKey) {
    return ObjectChecker.areSame(nativePrivateKey.getId(), nativePublicKey.getId());
  }

}
