/*
 * Contract for rebuilding a public key from key pair material; it may fail with
 * GeneralSecurityException.
 */
package com.tordafen.lpsam.operators.keypairgen;

import java.security.GeneralSecurityException;
import java.security.PublicKey;

public interface PublicKeyTranslator {

  PublicKey translate(KeyPairMaterialHolder dto) throws GeneralSecurityException;
}
