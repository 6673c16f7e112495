/*
 * Signs as SHA3-512withRSA using the literal mechanism code 0x62L rather than a named
 * PKCS11Constants entry.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;

public class InternalSha3512RsaSignature extends PKCS11Signature {

	public InternalSha3512RsaSignature() {
		super("SHA3-512withRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(0x62L);
	}

}
