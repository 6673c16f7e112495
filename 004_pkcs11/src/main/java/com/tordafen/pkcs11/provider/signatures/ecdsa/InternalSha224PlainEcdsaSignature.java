/*
 * Signs with CKM_ECDSA_SHA224 through PKCS11Signature directly, skipping
 * InternalHashEcdsaSignature, so signatures pass through as the token returns them, with no ASN.1
 * conversion.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class InternalSha224PlainEcdsaSignature extends PKCS11Signature {
	public InternalSha224PlainEcdsaSignature() {
		super("SHA224withPLAIN-ECDSA");
	}


	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_ECDSA_SHA224);
	}
}
