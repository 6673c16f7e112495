/*
 * Signs as SHA3-384withRSA using the literal mechanism code 0x61L rather than a named
 * PKCS11Constants entry.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;

public class InternalSha3384RsaSignature extends PKCS11Signature {

	public InternalSha3384RsaSignature() {
		super("SHA3-384withRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(0x61L);
	}

}
