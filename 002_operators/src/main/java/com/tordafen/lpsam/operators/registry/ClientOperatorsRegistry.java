/*
 * Creates the operators a client uses to generate key pairs, sign, and delete key pairs, and is
 * shut down through close. Every method may fail with OperatorException.
 */
package com.tordafen.lpsam.operators.registry;

import com.tordafen.lpsam.operators.OperatorException;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairTranslator;
import com.tordafen.lpsam.operators.signature.SignatureOperator;

public interface ClientOperatorsRegistry {
    KeyPairGenerationOperator createKeyPairGenerationOperator(KeyPairTranslator keyPairTranslator) throws OperatorException;
    SignatureOperator createSignatureOperator() throws OperatorException;
    KeyPairDeletionOperator createKeyPairDeletionOperator() throws OperatorException;
    void close() throws OperatorException;
}
