/*
 * Binds the generic token key-pair generator to the PKCS#11 RSA PKCS key-pair mechanism. It
 * reports the JCA algorithm name RSA and accepts only RSATokenKeyPairGeneratorParameters at
 * initialization.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class RSATokenKeyPairGenerator extends TokenKeyPairGenerator<RSAPrivateKey, RSAPublicKey, RSATokenKeyPairGeneratorParameters> {

	private static final String ALGORITHM = "RSA";
	/**
	 * Shared by every instance; the base class passes it to the session when generating a pair.
	 */
	private static final Mechanism MECHANISM = Mechanism.get(PKCS11Constants.CKM_RSA_PKCS_KEY_PAIR_GEN);
	
	public RSATokenKeyPairGenerator() {
		super(ALGORITHM);
	}
	
	@Override
	public Mechanism getMechanism() {
		return MECHANISM;
	}

	@Override
	protected Class<RSATokenKeyPairGeneratorParameters> getParametersClass() {
		return RSATokenKeyPairGeneratorParameters.class;
	}	
}
