/*
 * Token wrap/unwrap cipher built with CBC mode and PKCS5Padding, whose PKCS#11 mechanism is the
 * wrap mechanism that MechanismUtils assigns to DES3 secret keys.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.key.MechanismUtils;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;

/**
 * DESede wrap/unwrap implementation.
 */
public class DESedeTokenWrapUnwrapCipher extends TokenWrapUnwrapCipher {
	
	public DESedeTokenWrapUnwrapCipher() {
		super("CBC", "PKCS5Padding");
	}

	@Override
	public Mechanism getMechanism() {
		return MechanismUtils.getWrapMechanism(DES3SecretKey.class);
	}
}
