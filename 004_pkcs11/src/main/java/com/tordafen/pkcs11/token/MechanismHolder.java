package com.tordafen.pkcs11.token;

import iaik.pkcs.pkcs11.Mechanism;

/**
 * Implemented by the token services (signatures, digests, key generators, ciphers) that run one
 * PKCS#11 mechanism.
 */
public interface MechanismHolder {

	/**
	 * The one mechanism this service runs.
	 */
	Mechanism getMechanism();

}
