/*
 * Pairs a protection kind with its challenge bytes. The array reference is stored and returned as
 * given, so all holders share one array.
 */
package com.tordafen.lpsam.operators.keypairgen;

public class KeyPairChallenge {

  private KeyPairProtection protection;

  private byte[] challenge;

  public KeyPairChallenge(
    KeyPairProtection protection,
    byte[] challenge
  ) {

    this.protection = protection;
    this.challenge = challenge;
  }

  public KeyPairProtection getProtection() {

    return protection;
  }

  public byte[] getChallenge() {

    return challenge;
  }

}
