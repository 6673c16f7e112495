/*
 * Token wrap/unwrap cipher built with ECB mode and PKCS1Padding, whose PKCS#11 mechanism is the
 * wrap mechanism that MechanismUtils assigns to RSA public keys.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.key.MechanismUtils;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

/**
 * RSA wrap/unwrap implementation.
 */
public class RSATokenWrapUnwrapCipher extends TokenWrapUnwrapCipher {
	
	public RSATokenWrapUnwrapCipher() {
		super("ECB", "PKCS1Padding");
	}

	@Override
	public Mechanism getMechanism() {
		return MechanismUtils.getWrapMechanism(RSAPublicKey.class);
	}
}
