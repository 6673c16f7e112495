/*
 * Contract for rebuilding a private key from key pair material; it declares no checked exception.
 */
package com.tordafen.lpsam.operators.keypairgen;

import java.security.PrivateKey;

public interface PrivateKeyTranslator {

  PrivateKey translate(KeyPairMaterialHolder dto);
}
