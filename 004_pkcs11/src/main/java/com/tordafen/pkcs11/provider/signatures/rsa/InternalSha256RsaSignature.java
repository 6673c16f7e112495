/*
 * Signs as SHA256withRSA with CKM_SHA256_RSA_PKCS, which under PKCS#11 hashes and pads on the
 * token, so raw message data goes in.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class InternalSha256RsaSignature extends PKCS11Signature {

	public InternalSha256RsaSignature() {
		super("SHA256withRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_SHA256_RSA_PKCS);
	}

}
