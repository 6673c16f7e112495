/*
 * Supplies the key-pair-specific parts for AbstractLogOperator, which wraps the given delegate: a
 * description naming the key pair, the key pair id as the input value, and all seven deletion
 * flags as output values.
 */
package com.tordafen.lpsam.operators.keypairdelete;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.log.AbstractLogOperator;

public class LogKeyPairDeletionOperator extends AbstractLogOperator<KeyPairDeletionInput, KeyPairDeletionOutput>
		implements KeyPairDeletionOperator {

	public LogKeyPairDeletionOperator(KeyPairDeletionOperator delegate) {
		super(delegate);
	}

	@Override
	protected String createDescription(String operationName, KeyPairDeletionInput parameter) {
		// Example: name KeyPairDelete with id k1 gives "KeyPairDelete for KeyPairId k1"; a null id
		// is printed as "null".
		return operationName + " for KeyPairId " + parameter.getKeyPairId();
	}

	@Override
	protected void putInputValuesToLogger(KeyPairDeletionInput parameter, LPLogger logger) {
		logger.putValue("KeyPairId", parameter.getKeyPairId());
	}

	@Override
	protected void putOutputValuesToLogger(KeyPairDeletionOutput returned, LPLogger logger) {
		// These keys are the names each flag is logged under, so renaming one changes the log
		// output.
		logger.putValue("FindPossible", returned.isFindPossible());
		logger.putValue("PrivateKeyFound", returned.isPrivateKeyFound());
		logger.putValue("PrivateKeyDestroyed", returned.isPrivateKeyDestroyed());
		logger.putValue("PublicKeyFound", returned.isPublicKeyFound());
		logger.putValue("PublicKeyDestroyed", returned.isPublicKeyDestroyed());
		logger.putValue("DataFound", returned.isDataFound());
		logger.putValue("DataDestroyed", returned.isDataDestroyed());
	}

}
