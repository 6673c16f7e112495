/*
 * Key pair deletion operator that always fails with the message given at construction, reporting
 * the request's operation identifier.
 */
package com.tordafen.lpsam.operators.keypairdelete;

import com.tordafen.lpsam.operators.failing.AbstractFailingOperator;

public class FailingKeyPairDeletionOperator
		extends AbstractFailingOperator<KeyPairDeletionInput, KeyPairDeletionOutput>
		implements KeyPairDeletionOperator {

	public FailingKeyPairDeletionOperator(String message) {
		super(message);
	}
}
