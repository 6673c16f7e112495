/*
 * Deletion request that names the key pair alongside the inherited identifier and server
 * attributes; keyPairId stays null until set and is checked by ValidateKeyPairDeletionOperator.
 */
package com.tordafen.lpsam.operators.keypairdelete;

import com.tordafen.lpsam.operators.BaseOperationInput;
import com.tordafen.lpsam.operators.IdHolder;

public class KeyPairDeletionInput extends BaseOperationInput {
	private String keyPairId;

	public KeyPairDeletionInput() {
		super();
	}

	public KeyPairDeletionInput(IdHolder operationId) {
		super(operationId);
	}

	public String getKeyPairId() {
		return keyPairId;
	}

	public void setKeyPairId(String keyPairId) {
		this.keyPairId = keyPairId;
	}

}
