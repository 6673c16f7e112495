/*
 * Supplies the triple DES key-generation mechanism and the matching parameter class to the generic
 * token secret key generator.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class DES3TokenSecretKeyGenerator
		extends TokenSecretKeyGenerator<DES3SecretKey, DES3TokenSecretKeyGeneratorParameters> {
	/**
	 * Built once for the class, so every call to getMechanism returns this same shared object.
	 */
	private static final Mechanism MECHANISM = Mechanism.get(PKCS11Constants.CKM_DES3_KEY_GEN /* 0x00000131L */);

	@Override
	public Mechanism getMechanism() {
		return MECHANISM;
	}

	@Override
	protected Class<DES3TokenSecretKeyGeneratorParameters> getParametersClass() {
		return DES3TokenSecretKeyGeneratorParameters.class;
	}
}
