package com.tordafen.pkcs11.token.monitor;

/**
 * Declaration order matters: ordinal comparisons rank severity, so UNKNOWN ranks lowest and
 * CRITICAL highest.
 */
public enum AlertLevel {
	// Special level used only when it's not possible to give an absolute
	// relation order to values
	UNKNOWN,

	// No alerts
	NONE,

	// Information only
	INFO,

	// Something in the device is out of the "steady state"
	WARNING,

	// Something in the device is out of the desired state
	ERROR,

	// Something in the device is wrong, needs corrective action
	CRITICAL
}
