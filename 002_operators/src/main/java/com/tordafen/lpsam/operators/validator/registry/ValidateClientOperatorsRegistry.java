/*
 * Decorates a ClientOperatorsRegistry so that every operator it hands out is wrapped in a
 * validating counterpart. Each factory method first asks the delegate registry to build the real
 * operator, then wraps that instance, so input checks run before the delegate's operator sees a
 * call. The delegate itself is unaware of validation; close is simply passed through.
 */
package com.tordafen.lpsam.operators.validator.registry;

import com.tordafen.lpsam.operators.OperatorException;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairdelete.ValidateKeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairTranslator;
import com.tordafen.lpsam.operators.keypairgen.ValidateKeyPairGenerationOperator;
import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;
import com.tordafen.lpsam.operators.signature.SignatureOperator;
import com.tordafen.lpsam.operators.signature.ValidateSignatureOperator;

public class ValidateClientOperatorsRegistry implements ClientOperatorsRegistry {

    /**
     * The wrapped registry that builds the real operators; all creation and closing go to it.
     */
    private ClientOperatorsRegistry delegate;

    public ValidateClientOperatorsRegistry(final ClientOperatorsRegistry delegate) {
        this.delegate = delegate;
    }

    @Override
    public KeyPairGenerationOperator createKeyPairGenerationOperator(final KeyPairTranslator keyPairTranslator) throws OperatorException {
        // The translator goes to the delegate unchanged and only the returned operator is wrapped;
        // if the delegate throws OperatorException, no wrapper is built and the exception
        // propagates.
        return new ValidateKeyPairGenerationOperator(delegate.createKeyPairGenerationOperator(keyPairTranslator));
    }

    @Override
    public SignatureOperator createSignatureOperator() throws OperatorException {
        return new ValidateSignatureOperator(delegate.createSignatureOperator());
    }

    @Override
    public KeyPairDeletionOperator createKeyPairDeletionOperator() throws OperatorException {
        return new ValidateKeyPairDeletionOperator(delegate.createKeyPairDeletionOperator());
    }

    @Override
    public void close() throws OperatorException {
        // This registry holds no resources of its own, so closing only forwards to the delegate.
        delegate.close();
    }
}
