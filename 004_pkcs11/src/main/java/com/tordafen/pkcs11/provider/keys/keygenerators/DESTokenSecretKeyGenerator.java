/*
 * Supplies the single DES key-generation mechanism and the matching parameter class to the generic
 * token secret key generator.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class DESTokenSecretKeyGenerator extends TokenSecretKeyGenerator<DESSecretKey, DESTokenSecretKeyGeneratorParameters> {
	/**
	 * Built once for the class, so every call to getMechanism returns this same shared object.
	 */
	private static final Mechanism MECHANISM = Mechanism.get(PKCS11Constants.CKM_DES_KEY_GEN /* 0x00000120L */);

	@Override
	public Mechanism getMechanism() {
		return MECHANISM;
	}

	@Override
	protected Class<DESTokenSecretKeyGeneratorParameters> getParametersClass() {
		return DESTokenSecretKeyGeneratorParameters.class;
	}
}
