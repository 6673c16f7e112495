/*
 * Supplies the AES key-generation mechanism and the matching parameter class to the generic token
 * secret key generator.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class AESTokenSecretKeyGenerator
		extends TokenSecretKeyGenerator<AESSecretKey, AESTokenSecretKeyGeneratorParameters> {
	/**
	 * Built once for the class, so every call to getMechanism returns this same shared object.
	 */
	private static final Mechanism MECHANISM = Mechanism.get(PKCS11Constants.CKM_AES_KEY_GEN /* 0x00001080L */);

	@Override
	public Mechanism getMechanism() {
		return MECHANISM;
	}

	@Override
	protected Class<AESTokenSecretKeyGeneratorParameters> getParametersClass() {
		return AESTokenSecretKeyGeneratorParameters.class;
	}
}
