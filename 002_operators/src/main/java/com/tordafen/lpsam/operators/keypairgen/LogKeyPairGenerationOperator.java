/*
 * Logging decorator for key pair generation that wraps a delegate through AbstractLogOperator and
 * overrides its hooks. It builds a one-line description naming the algorithm, protection and key
 * pair id, and records the input fields. It records no output values, so generated keys and
 * challenges are not added to the logger here.
 */
package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.lpsam.operators.log.AbstractLogOperator;
import com.tordafen.lpsam.operators.utils.FormatUtils;

public class LogKeyPairGenerationOperator
  extends AbstractLogOperator<KeyPairGenerationInput, KeyPairGenerationOutput>
  implements KeyPairGenerationOperator {

  public LogKeyPairGenerationOperator(
    KeyPairGenerationOperator delegate) {

    super(delegate);
  }

  @Override protected String createDescription(
    String operationName,
    KeyPairGenerationInput parameter) {

    // When encodeKeyPairId yields null, the description shows "<Server generated>", matching the
    // validator's rule that a missing id is created server-side.
    String inputKeyPairId = FormatUtils.encodeKeyPairId(
      parameter.getKeyPairId());
    String realKeyPairId = inputKeyPairId == null ? "<Server generated>"
      : inputKeyPairId;

    return operationName + " using algorithm " + parameter.getAlgorithmOid()
      + ", protection " + parameter.getProtection() + " for KeyPairId " + realKeyPairId;
  }

  @Override protected void putInputValuesToLogger(
    KeyPairGenerationInput parameter,
    LPLogger logger) {

    byte[] keyPairId = parameter.getKeyPairId();
    // The id is logged only when present and non-empty, so requests that rely on a
    // server-generated id carry no KeyPairId entry.
    if (ValidationUtils.isBinaryNotNullAndNotEmpty(keyPairId)) {
      logger.putValue("KeyPairId",
        FormatUtils.encodeKeyPairId(keyPairId));
    }
    logger.putValue("AlgorithmOid", parameter.getAlgorithmOid());
    // Both the parameters holder and its RSA part may be null in the input, so each level is
    // checked before the RSA size and exponent are read.
    KeyPairGenerationAlgorithmParameters keyPairGenerationAlgorithmParameters = parameter.getAlgorithmParameters();
    if (keyPairGenerationAlgorithmParameters != null) {
      RSAKeyGenParameters rsaKeyGenParameters = keyPairGenerationAlgorithmParameters.getRsaKeyGenParameters();
      if (rsaKeyGenParameters != null) {
        logger.putValue("RSAKeySize",
          rsaKeyGenParameters.getKeysize());
        logger.putValue("RSAExponent",
          rsaKeyGenParameters.getPublicExponent());
      }
    }
    logger.putValue("Protection", parameter.getProtection());
    // TTL is logged raw in milliseconds and shows 0 when it was never set.
    logger.putValue("TTL", parameter.getTimeToLive());
  }

  /**
   * Deliberately empty so that nothing from the result is written by this class.
   */
  @Override protected void putOutputValuesToLogger(
    KeyPairGenerationOutput returned,
    LPLogger logger) {

    // do nothing
  }

}
