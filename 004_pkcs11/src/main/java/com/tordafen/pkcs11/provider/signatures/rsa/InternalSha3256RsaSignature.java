/*
 * Signs as SHA3-256withRSA using the literal mechanism code 0x60L rather than a named
 * PKCS11Constants entry.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;

public class InternalSha3256RsaSignature extends PKCS11Signature {

	public InternalSha3256RsaSignature() {
		super("SHA3-256withRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(0x60L);
	}

}
