/*
 * Supplies the default operation name KeyPairDelete shared by key pair deletion operators.
 */
package com.tordafen.lpsam.operators.keypairdelete;

import com.tordafen.lpsam.operators.Operator;

public interface KeyPairDeletionOperator extends Operator<KeyPairDeletionInput, KeyPairDeletionOutput> {
	
	@Override
	default String getOperationName() {
		return "KeyPairDelete";
	}

}
