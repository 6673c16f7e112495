/*
 * Signs as SHA512withPLAIN-ECDSA through PKCS11Signature and overrides getMechanism to return the
 * literal mechanism code 4166L.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;

public class InternalSha512PlainEcdsaSignature extends PKCS11Signature {

	public InternalSha512PlainEcdsaSignature() {
		super("SHA512withPLAIN-ECDSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(4166L);
	}

}
