package com.tordafen.pkcs11.module.conflicts;

/**
 * The possible types of conflicts
 */
public enum ConflictType {

	/**
	 * There is a performance loss.
	 */
	@SuppressWarnings("javadoc")
	LOSS_OF_PERFORMANCE,

	/**
	 * The module is inoperative.
	 */
	@SuppressWarnings("javadoc")
	MODULE_UNUSABLE

}
