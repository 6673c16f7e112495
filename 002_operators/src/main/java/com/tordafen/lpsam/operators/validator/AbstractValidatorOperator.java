/*
 * Wraps another Operator so that each call is first checked by the subclass's validate method and
 * only then forwarded unchanged to the wrapped operator.
 */
package com.tordafen.lpsam.operators.validator;

import com.tordafen.lpsam.operators.InvalidInputException;
import com.tordafen.lpsam.operators.OperationInput;
import com.tordafen.lpsam.operators.OperationOutput;
import com.tordafen.lpsam.operators.Operator;
import com.tordafen.lpsam.operators.OperatorException;

public abstract class AbstractValidatorOperator<P extends OperationInput, R extends OperationOutput> implements Operator<P, R> {

    private Operator<P, R> delegate;

    protected AbstractValidatorOperator(final Operator<P, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public R call(final P parameter) throws OperatorException {
        // If validation throws, the exception leaves call and the delegate is never invoked.
        validate(parameter);

        return delegate.call(parameter);
    }

    protected abstract void validate(final P parameter) throws InvalidInputException;
}
