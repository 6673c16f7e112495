/*
 * Binds AbstractFailingOperator to signature input and output, passing its error message through.
 * It adds no behaviour of its own.
 */
package com.tordafen.lpsam.operators.signature;

import com.tordafen.lpsam.operators.failing.AbstractFailingOperator;

public class FailingSignatureOperator extends AbstractFailingOperator<SignatureInput, SignatureOutput> implements SignatureOperator{

    public FailingSignatureOperator(String failingErrorMessage) {
        super(failingErrorMessage);
    }
}
