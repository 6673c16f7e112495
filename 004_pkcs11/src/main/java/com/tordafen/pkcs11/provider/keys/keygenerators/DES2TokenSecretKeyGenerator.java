/*
 * Supplies the double-length DES key-generation mechanism and the matching parameter class to the
 * generic token secret key generator.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class DES2TokenSecretKeyGenerator
		extends TokenSecretKeyGenerator<DES2SecretKey, DES2TokenSecretKeyGeneratorParameters> {
	/**
	 * Built once for the class, so every call to getMechanism returns this same shared object.
	 */
	private static final Mechanism MECHANISM = Mechanism.get(PKCS11Constants.CKM_DES2_KEY_GEN /* 0x00000130L */);

	@Override
	public Mechanism getMechanism() {
		return MECHANISM;
	}

	@Override
	protected Class<DES2TokenSecretKeyGeneratorParameters> getParametersClass() {
		return DES2TokenSecretKeyGeneratorParameters.class;
	}
}
