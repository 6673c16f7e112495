/*
 * Operator from SignatureInput to SignatureOutput; implementations inherit the operation name
 * Signature unless they override it.
 */
package com.tordafen.lpsam.operators.signature;

import com.tordafen.lpsam.operators.Operator;

public interface SignatureOperator extends Operator<SignatureInput, SignatureOutput> {

    @Override
    default String getOperationName(){
        return "Signature";
    }

}
