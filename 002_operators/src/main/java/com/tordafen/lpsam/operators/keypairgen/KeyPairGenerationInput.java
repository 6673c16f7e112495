package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.lpsam.operators.BaseOperationInput;
import com.tordafen.lpsam.operators.IdHolder;

/**
 * Request to generate a key pair; validated by ValidateKeyPairGenerationOperator before reaching
 * the generator.
 */
public class KeyPairGenerationInput
  extends BaseOperationInput {

  /**
   * A 20 to 40 bytes array to identify the key pair.<br>
   * If no key pair id is passed or this is null or empty, it will be generated server-side.
   */
  private byte[] keyPairId;

  /**
   * The Object Identifier of the algorithm to use to generate the pair
   */
  private String algorithmOid;

  /**
   * A POJO with parameters for the key pair generation algorithm used
   */
  private KeyPairGenerationAlgorithmParameters algorithmParameters;

  /**
   * The protection mechanism to use on the private key
   */
  private KeyPairProtection protection;

  /**
   * Time to live for the key pair in milliseconds
   */
  private long timeToLive;

  /**
   * No-argument constructor leaves every field unset, with a time to live of zero.
   */
  public KeyPairGenerationInput() {

  }

  public KeyPairGenerationInput(IdHolder operationId) {

    super(operationId);
  }

  public byte[] getKeyPairId() {

    return keyPairId;
  }

  public void setKeyPairId(byte[] keyPairId) {

    this.keyPairId = keyPairId;
  }

  public String getAlgorithmOid() {

    return algorithmOid;
  }

  public void setAlgorithmOid(String algorithmOid) {

    this.algorithmOid = algorithmOid;
  }

  public KeyPairGenerationAlgorithmParameters getAlgorithmParameters() {

    return algorithmParameters;
  }

  public void setAlgorithmParameters(KeyPairGenerationAlgorithmParameters algorithmParameters) {

    this.algorithmParameters = algorithmParameters;
  }

  public KeyPairProtection getProtection() {

    return protection;
  }

  public void setProtection(KeyPairProtection protection) {

    this.protection = protection;
  }

  public long getTimeToLive() {

    return timeToLive;
  }

  /**
   * Validation requires at least 60000, one minute, when protection is SIGNATURE_CHALLENGE; other
   * protections accept any value here.
   */
  public void setTimeToLive(long timeToLive) {

    this.timeToLive = timeToLive;
  }
}
