package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

/**
 * Registered for SHA3-224withRSA, but the name and mechanism given here are those of SHA-224 with
 * RSA.
 */
public class InternalSha3224RsaSignature extends PKCS11Signature {

	public InternalSha3224RsaSignature() {
		super("SHA224withRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_SHA224_RSA_PKCS);
	}

}
