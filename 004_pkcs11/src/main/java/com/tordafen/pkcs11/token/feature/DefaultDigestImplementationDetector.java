/*
 * Decides whether digesting is done outside or inside the token from the token's signature
 * mechanisms alone; the overload that takes a key ignores it.
 */
package com.tordafen.pkcs11.token.feature;

import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.token.LPMechanisms;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

import java.security.Key;

class DefaultDigestImplementationDetector implements DigestImplementationDetector {

	public static final DigestImplementationDetector INSTANCE = new DefaultDigestImplementationDetector();

	public DefaultDigestImplementationDetector() {
	}

	@Override
	public DigestImplementationType detect(LPMechanisms mechanisms, Key key) {
		return detect(mechanisms);
	}

	@Override
	public DigestImplementationType detect(LPMechanisms mechanisms) {
		DigestImplementationType digestImplementationType = null;

		// Signing support for raw RSA PKCS#1, RSA-PSS or ECDSA is checked in that order, and each
		// yields EXTERNAL; the first hit ends the checks.
		if (mechanisms.isSupportedForSignature(Mechanism.get(PKCS11Constants.CKM_RSA_PKCS))) {
			digestImplementationType = DigestImplementationType.EXTERNAL;
		} else if (mechanisms.isSupportedForSignature(Mechanism.get(PKCS11Constants.CKM_RSA_PKCS_PSS))) {
			digestImplementationType = DigestImplementationType.EXTERNAL;
		} else if (mechanisms.isSupportedForSignature(Mechanism.get(PKCS11Constants.CKM_ECDSA))) {
			digestImplementationType = DigestImplementationType.EXTERNAL;
		} else {
			// INTERNAL results only when none of the three is supported; mechanisms must be
			// non-null.
			digestImplementationType = DigestImplementationType.INTERNAL;
		}

		return digestImplementationType;
	}
}
