/*
 * Signs as NONEwithRSA with CKM_RSA_PKCS, which under PKCS#11 pads the given bytes without hashing
 * them, so the caller's bytes are signed as they stand.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11BufferingSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class NoneRsaPkcs1Signature extends PKCS11BufferingSignature {

	public NoneRsaPkcs1Signature() {
		super("NONEwithRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_RSA_PKCS);
	}

}
