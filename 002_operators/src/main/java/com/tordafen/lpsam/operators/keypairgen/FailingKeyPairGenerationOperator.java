/*
 * Key pair generation operator whose behaviour comes entirely from AbstractFailingOperator, built
 * with the given message, plus the inherited operation name.
 */
package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.lpsam.operators.failing.AbstractFailingOperator;

public class FailingKeyPairGenerationOperator
  extends AbstractFailingOperator<KeyPairGenerationInput, KeyPairGenerationOutput>
  implements KeyPairGenerationOperator {

  public FailingKeyPairGenerationOperator(String message) {

    super(message);
  }

}
