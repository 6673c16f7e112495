/*
 * Mutable RSA generation settings. The defaults, a 3072-bit modulus and exponent F4 (65537), are
 * exactly the minimum size and the only exponent the validator accepts, so a fresh instance always
 * passes.
 */
package com.tordafen.lpsam.operators.keypairgen;

import java.math.BigInteger;
import java.security.spec.RSAKeyGenParameterSpec;

public class RSAKeyGenParameters {

  private int keysize = 3072;

  private BigInteger publicExponent = RSAKeyGenParameterSpec.F4;

  public int getKeysize() {

    return keysize;
  }

  public void setKeysize(int keysize) {

    this.keysize = keysize;
  }

  public BigInteger getPublicExponent() {

    return publicExponent;
  }

  public void setPublicExponent(BigInteger publicExponent) {

    this.publicExponent = publicExponent;
  }
}
