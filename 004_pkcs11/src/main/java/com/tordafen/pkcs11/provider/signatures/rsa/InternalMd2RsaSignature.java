/*
 * Signs as MD2withRSA with CKM_MD2_RSA_PKCS, which under PKCS#11 hashes and pads on the token, so
 * raw message data goes in.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class InternalMd2RsaSignature extends PKCS11Signature {

	public InternalMd2RsaSignature() {
		super("MD2withRSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_MD2_RSA_PKCS);
	}

}
