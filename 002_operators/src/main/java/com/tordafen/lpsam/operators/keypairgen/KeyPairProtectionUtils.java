package com.tordafen.lpsam.operators.keypairgen;

/**
 * Constants shared by the key pair protection code; not instantiable.
 */
public final class KeyPairProtectionUtils {

  /**
   * Challenges of type RANDOM_CHALLENGE will be digested with SHA-256
   */
  public static final String RANDOM_CHALLENGE_MESSAGE_DIGEST_ALGORITHM_NAME = "SHA256";

  private KeyPairProtectionUtils() {

  }
}
