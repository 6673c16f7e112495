package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.lpsam.operators.BaseOperationOutput;
import com.tordafen.lpsam.operators.IdHolder;

import java.security.KeyPair;

/**
 * Result of key pair generation; which challenge field is filled depends on the requested
 * protection.
 */
public class KeyPairGenerationOutput
  extends BaseOperationOutput {

  /**
   * The key pair id in server
   */
  private String keyPairId;

  /**
   * The algorithm OID used to generate the key pair
   */
  private String algorithmOid;

  /**
   * The key pair generated
   */
  private KeyPair keyPair;

  /**
   * Random bytes in server, used when protection is
   * {@link KeyPairProtection#RANDOM_CHALLENGE}
   */
  private byte[] serverChallenge;

  /**
   * Random bytes to be signed by key pair, used when protection is
   * {@link KeyPairProtection#SIGNATURE_CHALLENGE}
   */
  private byte[] signatureChallenge;

  public KeyPairGenerationOutput() {

  }

  public KeyPairGenerationOutput(IdHolder operationId) {

    super(operationId);
  }

  public String getKeyPairId() {

    return keyPairId;
  }

  /**
   * The id here is a String, while the input takes raw bytes, so callers must convert between the
   * two.
   */
  public void setKeyPairId(String keyPairId) {

    this.keyPairId = keyPairId;
  }

  public String getAlgorithmOid() {

    return algorithmOid;
  }

  public void setAlgorithmOid(String algorithmOid) {

    this.algorithmOid = algorithmOid;
  }

  public KeyPair getKeyPair() {

    return keyPair;
  }

  public void setKeyPair(KeyPair keyPair) {

    this.keyPair = keyPair;
  }

  public byte[] getServerChallenge() {

    return serverChallenge;
  }

  /**
   * Only meaningful for RANDOM_CHALLENGE protection.
   */
  public void setServerChallenge(byte[] serverChallenge) {

    this.serverChallenge = serverChallenge;
  }

  public byte[] getSignatureChallenge() {

    return signatureChallenge;
  }

  /**
   * Only meaningful for SIGNATURE_CHALLENGE protection.
   */
  public void setSignatureChallenge(byte[] signatureChallenge) {

    this.signatureChallenge = signatureChallenge;
  }
}
