package com.tordafen.lpsam.operators.keypairgen;

/**
 * Read-only view of key pair material as exchanged with the service, with binary values Base64
 * encoded.
 */
public interface KeyPairMaterialHolder {

  /**
   * The key pair id in the service.
   *
   * @return The key pair id in the service
   */
  String getKeyPairId();

  /**
   * Algorithm OID of the algorithm used to generate the key pair
   *
   * @return an Object Identifier in dotted format
   */
  String getAlgorithmOid();

  /**
   * The Base64 encoded public key
   * @return An Base64 encoded string
   */
  String getEncodedPublicKey();

  /**
   * In signature challenge scenarios, returns a Base64 encoded server random bytes
   * used to proof possession
   *
   * @return A Base64 encoded string
   */
  String getSignatureChallenge();
}
