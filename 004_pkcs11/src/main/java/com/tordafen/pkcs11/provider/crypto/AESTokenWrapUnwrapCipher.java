/*
 * Token wrap/unwrap cipher built with CBC mode and PKCS5Padding, whose PKCS#11 mechanism is the
 * wrap mechanism that MechanismUtils assigns to AES secret keys.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.key.MechanismUtils;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.AESSecretKey;

/**
 * AES wrap/unwrap implementation.
 */
public class AESTokenWrapUnwrapCipher extends TokenWrapUnwrapCipher {
	
	public AESTokenWrapUnwrapCipher() {
		super("CBC", "PKCS5Padding");
	}

	@Override
	public Mechanism getMechanism() {
		return MechanismUtils.getWrapMechanism(AESSecretKey.class);
	}
}
