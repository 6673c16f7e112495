/*
 * Validating wrapper for key pair deletion: its validate hook for AbstractValidatorOperator
 * rejects a request whose key pair id is missing, raising InvalidInputException tagged with the
 * request's operation identifier.
 */
package com.tordafen.lpsam.operators.keypairdelete;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.InvalidInputException;
import com.tordafen.lpsam.operators.Operator;
import com.tordafen.lpsam.operators.validator.AbstractValidatorOperator;

public class ValidateKeyPairDeletionOperator
		extends AbstractValidatorOperator<KeyPairDeletionInput, KeyPairDeletionOutput>
		implements KeyPairDeletionOperator {

	/**
	 * The delegate is typed as the generic Operator, so any deletion operator, such as a logging
	 * or failing one, can sit behind validation.
	 */
	public ValidateKeyPairDeletionOperator(Operator<KeyPairDeletionInput, KeyPairDeletionOutput> delegate) {
		super(delegate);
	}

	@Override
	protected void validate(KeyPairDeletionInput parameter) throws InvalidInputException {
		checkKeyPairId(parameter.getOperationId(), parameter.getKeyPairId());
	}

	private void checkKeyPairId(IdHolder operationId, String keyPairId) throws InvalidInputException {
		if (ValidationUtils.isStringNullOrEmpty(keyPairId)) {
			throw new InvalidInputException(operationId, "Key Pair ID to be deleted is missing");
		}
	}

}
