/*
 * Signs with CKM_ECDSA and, unlike ExternalHashEcdsaSignature, overrides neither pkcs11Sign nor
 * pkcs11Verify, so signatures keep the token's R|S bytes without ASN.1 conversion.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.pkcs11.provider.signatures.ExternalHashSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

abstract class ExternalHashPlainEcdsaSignature extends ExternalHashSignature {
	protected ExternalHashPlainEcdsaSignature(String algorithm) {
		super(algorithm);
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_ECDSA);
	}
}
