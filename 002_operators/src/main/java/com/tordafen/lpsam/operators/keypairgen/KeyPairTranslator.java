/*
 * Bundles a public key translator and a private key translator, so callers can rebuild both halves
 * of a key pair from the same material holder. It only stores the two references it is given and
 * translates nothing itself.
 */
package com.tordafen.lpsam.operators.keypairgen;

public class KeyPairTranslator {

  private PublicKeyTranslator publicKeyTranslator;

  private PrivateKeyTranslator privateKeyTranslator;

  public KeyPairTranslator(
    PublicKeyTranslator publicKeyTranslator,
    PrivateKeyTranslator privateKeyTranslator
  ) {

    this.publicKeyTranslator = publicKeyTranslator;
    this.privateKeyTranslator = privateKeyTranslator;
  }

  public PublicKeyTranslator getPublicKeyTranslator() {

    return publicKeyTranslator;
  }

  public PrivateKeyTranslator getPrivateKeyTranslator() {

    return privateKeyTranslator;
  }

}
