/*
 * Validation decorator for key pair generation: validate runs three checks on the input and throws
 * InvalidInputException, tagged with the request's operation id, on the first failure. Checks run
 * in the order key pair id, algorithm, then protection, so an input with several faults reports
 * only the earliest. RSA settings are inspected only for the two RSA OIDs; other algorithms need a
 * non-null parameters holder, but nothing inside it is checked.
 */
package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.InvalidInputException;
import com.tordafen.lpsam.operators.Operator;
import com.tordafen.lpsam.operators.validator.AbstractValidatorOperator;

import java.math.BigInteger;
import java.security.spec.RSAKeyGenParameterSpec;

public class ValidateKeyPairGenerationOperator
  extends AbstractValidatorOperator<KeyPairGenerationInput, KeyPairGenerationOutput>
  implements KeyPairGenerationOperator {

  /**
   * The only public exponent accepted is F4 (65537), which the error message prints in hex as
   * 10001.
   */
  private static final BigInteger RSA_PUBLIC_KEY_EXPONENT = RSAKeyGenParameterSpec.F4;

  /**
   * Keys below 3072 bits are rejected; larger sizes pass, with no upper bound here.
   */
  private static final int RSA_KEY_SIZE_MIN = 3072;

  /**
   * Signature challenge TTL should be min one minute
   */
  private static final int SIGNATURE_CHALLENGE_TTL_MIN_VALUE = 60_000;

  /**
   * Inclusive bounds on a caller-supplied id: 20 and 40 bytes pass, while 19 and 41 fail.
   */
  private static final int KEY_PAIR_ID_MAX_LENGTH = 40;

  private static final int KEY_PAIR_ID_MIN_LENGTH = 20;

  public ValidateKeyPairGenerationOperator(
    Operator<KeyPairGenerationInput, KeyPairGenerationOutput> delegate) {

    super(delegate);
  }

  @Override
  protected void validate(KeyPairGenerationInput parameter)
    throws InvalidInputException {

    IdHolder operationId = parameter.getOperationId();

    checkKeyPairId(operationId, parameter.getKeyPairId());
    checkAlgorithm(operationId, parameter.getAlgorithmOid(), parameter.getAlgorithmParameters());
    checkProtection(operationId, parameter.getProtection(), parameter.getTimeToLive());
  }

  private void checkKeyPairId(
    IdHolder operationId,
    byte[] keyPairId)
    throws InvalidInputException {

    // Null and zero-length ids both pass without checks, leaving creation to the server; only a
    // non-empty id has its length checked.
    if (keyPairId == null || keyPairId.length == 0) {
      // It's ok to generate a key pair without id.
      // It will be generated in server side
    } else if (isKeyPairIdLengthNotCorrect(keyPairId)) {
      throw new InvalidInputException(operationId,
        "Key Pair ID length not between " + KEY_PAIR_ID_MIN_LENGTH + " and " + KEY_PAIR_ID_MAX_LENGTH);
    }
  }

  private boolean isKeyPairIdLengthNotCorrect(byte[] data) {

    return data.length < KEY_PAIR_ID_MIN_LENGTH || data.length > KEY_PAIR_ID_MAX_LENGTH;
  }

  private void checkAlgorithm(
    IdHolder operationId,
    String algorithmOid,
    KeyPairGenerationAlgorithmParameters algorithmParameters)
    throws InvalidInputException {

    if (ValidationUtils.isStringNullOrEmpty(algorithmOid)) {
      throw new InvalidInputException(operationId,
        "Key Pair generation algorithm OID is missing");
    }

    // The holder is required for every algorithm, not just RSA, even though only its RSA part is
    // ever read.
    if (algorithmParameters == null) {
      throw new InvalidInputException(operationId,
        "Key Pair generation algorithm parameters are missing");
    }

    if (isRSAAlgorithm(algorithmOid)) {
      checkRSAKeyPairGenParameters(operationId, algorithmParameters.getRsaKeyGenParameters());
    }

  }

  /**
   * Exact string match against the rsaEncryption and RSASSA-PSS OIDs. An equal OID written
   * differently, for example with surrounding spaces, does not count as RSA and skips the RSA
   * checks.
   */
  private boolean isRSAAlgorithm(String algorithmOid) {

    return "1.2.840.113549.1.1.1".equals(algorithmOid) ||
      "1.2.840.113549.1.1.10".equals(algorithmOid);
  }

  private void checkRSAKeyPairGenParameters(
    IdHolder operationId,
    RSAKeyGenParameters rsaKeyGenParameters)
    throws InvalidInputException {

    if (rsaKeyGenParameters == null) {
      throw new InvalidInputException(operationId,
        "RSA Key Pair generation parameters are missing");
    }

    // Example: a keysize of 2048 fails here, while 3072 or 4096 passes.
    if (rsaKeyGenParameters.getKeysize() < RSA_KEY_SIZE_MIN) {
      throw new InvalidInputException(operationId,
        "RSA Key size is less than " + RSA_KEY_SIZE_MIN);
    }

    // The comparison is by value, so any BigInteger equal to 65537 passes. A null exponent fails
    // here instead of throwing, because F4.equals(null) is false.
    if (!RSA_PUBLIC_KEY_EXPONENT.equals(rsaKeyGenParameters.getPublicExponent())) {
      throw new InvalidInputException(operationId,
        "RSA public key exponent is not " + RSA_PUBLIC_KEY_EXPONENT
          .toString(16));
    }
  }

  private void checkProtection(
    IdHolder operationId,
    KeyPairProtection protection,
    long timeToLive) throws InvalidInputException {

    // Protection is mandatory, but TTL is limited only for SIGNATURE_CHALLENGE, so
    // RANDOM_CHALLENGE accepts any TTL, including 0 or a negative value.
    if (protection == null) {
      throw new InvalidInputException(operationId,
        "Key Pair protection is missing");
    }

    if (protection == KeyPairProtection.SIGNATURE_CHALLENGE) {
      // Example: 59_999 fails and 60_000 passes; an unset TTL is 0 by default, so it fails.
      if (timeToLive < SIGNATURE_CHALLENGE_TTL_MIN_VALUE) {
        throw new InvalidInputException(operationId,
          "TTL for " + KeyPairProtection.SIGNATURE_CHALLENGE
            + " key pair protection must be greater or equal than "
            + SIGNATURE_CHALLENGE_TTL_MIN_VALUE);
      }
    }
  }

}
