/*
 * Decorates another registry so that each operator it creates is wrapped in its logging
 * counterpart, and closing is bracketed by log messages. Creation is passed straight to the
 * delegate; if the delegate throws, no wrapper is made and the exception propagates.
 */
package com.tordafen.lpsam.operators.log.registry;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.OperatorException;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairdelete.LogKeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairTranslator;
import com.tordafen.lpsam.operators.keypairgen.LogKeyPairGenerationOperator;
import com.tordafen.lpsam.operators.registry.ClientOperatorsRegistry;
import com.tordafen.lpsam.operators.signature.LogSignatureOperator;
import com.tordafen.lpsam.operators.signature.SignatureOperator;

public class LogClientOperatorsRegistry implements ClientOperatorsRegistry {
    private static final LPLogger logger = LPLogger.getLogger(LogClientOperatorsRegistry.class);
    private ClientOperatorsRegistry delegate;

    public LogClientOperatorsRegistry(ClientOperatorsRegistry delegate) {
        this.delegate = delegate;
    }

    @Override
    public KeyPairGenerationOperator createKeyPairGenerationOperator(KeyPairTranslator keyPairTranslator) throws OperatorException {
        // The translator goes only to the delegate; the logging wrapper receives the finished
        // operator.
        return new LogKeyPairGenerationOperator(delegate.createKeyPairGenerationOperator(keyPairTranslator));
    }

    @Override
    public SignatureOperator createSignatureOperator() throws OperatorException {
        return new LogSignatureOperator(delegate.createSignatureOperator());
    }

    @Override
    public KeyPairDeletionOperator createKeyPairDeletionOperator() throws OperatorException {
        return new LogKeyPairDeletionOperator(delegate.createKeyPairDeletionOperator());
    }

    @Override
    public void close() throws OperatorException {
        // Only OperatorException is caught: it is logged with its stack trace and rethrown, so
        // "Registry closed" appears only after the delegate closed without throwing; other
        // exceptions propagate with no failure message.
        try {
            logger.info("Closing Registry...");
            delegate.close();
            logger.info("Registry closed");
        }catch (OperatorException e){
            logger.error("Registry not closed");
            logger.error(e.getMessage(),e);
            throw e;
        }
    }
}
