/*
 * Names the operations whose support LPMechanisms checks for each token mechanism.
 */
package com.tordafen.pkcs11.token;

/**
 * Mechanism Supported Feature
 *
 */
public enum LPMechanismFeature {

	SIGN,

	VERIFY,

	WRAP,

	UNWRAP,

	ENCRYPT,

	DECRYPT,

	GENERATE_KEY,

	GENERATE_KEY_PAIR,

	DIGEST,

	DERIVE;
}
