package com.tordafen.pkcs11.ui;

/**
 * An enumeration of all possible TokenManagerPanel states.
 */
public enum TokenManagerPanelState {
	/** Panel is inactive. */
	INACTIVE,
	/** Panel is initializing. */
	INITIALIZING,
	/** Panel is initializing but will be aborted. */
	ABORT_INIT,
	/** Panel is initialized. */
	INITIALIZED,
	/** Panel is destroying. */
    DESTROYING,
	/** Panel is destroyed. */
    DESTROYED;
}
