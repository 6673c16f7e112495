/*
 * Holds per-algorithm key generation settings, currently RSA only. The field stays null until set,
 * and the validator rejects that for RSA OIDs.
 */
package com.tordafen.lpsam.operators.keypairgen;

public class KeyPairGenerationAlgorithmParameters {

  private RSAKeyGenParameters rsaKeyGenParameters;

  public RSAKeyGenParameters getRsaKeyGenParameters() {

    return rsaKeyGenParameters;
  }

  public void setRsaKeyGenParameters(RSAKeyGenParameters rsaKeyGenParameters) {

    this.rsaKeyGenParameters = rsaKeyGenParameters;
  }
}
