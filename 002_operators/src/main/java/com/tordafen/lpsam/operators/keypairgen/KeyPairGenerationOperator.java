/*
 * Binds the generic operator to key pair generation input and output types, and gives every
 * implementation the fixed name "KeyPairGeneration".
 */
package com.tordafen.lpsam.operators.keypairgen;

import com.tordafen.lpsam.operators.Operator;

public interface KeyPairGenerationOperator
  extends Operator<KeyPairGenerationInput, KeyPairGenerationOutput> {

  @Override default String getOperationName() {

    return "KeyPairGeneration";
  }
}
