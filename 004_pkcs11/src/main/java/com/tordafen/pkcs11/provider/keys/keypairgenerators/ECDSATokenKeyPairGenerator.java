/*
 * Binds the generic token key-pair generator to the PKCS#11 ECDSA key-pair mechanism. It reports
 * the JCA algorithm name EC and accepts only ECDSATokenKeyPairGeneratorParameters at
 * initialization.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class ECDSATokenKeyPairGenerator extends TokenKeyPairGenerator<ECDSAPrivateKey, ECDSAPublicKey, ECDSATokenKeyPairGeneratorParameters> {

	private static final String ALGORITHM = "EC";
	/**
	 * Looked up once and shared by every instance; the base class's generateKeyPair hands it to
	 * the session.
	 */
	private static final Mechanism MECHANISM = Mechanism.get(PKCS11Constants.CKM_ECDSA_KEY_PAIR_GEN);
	
	public ECDSATokenKeyPairGenerator() {
		super(ALGORITHM);
	}
	
	@Override
	public Mechanism getMechanism() {
		return MECHANISM;
	}

	@Override
	protected Class<ECDSATokenKeyPairGeneratorParameters> getParametersClass() {
		return ECDSATokenKeyPairGeneratorParameters.class;
	}
}
