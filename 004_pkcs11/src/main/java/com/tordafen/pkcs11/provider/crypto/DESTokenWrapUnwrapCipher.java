/*
 * Token wrap/unwrap cipher built with CBC mode and PKCS5Padding, whose PKCS#11 mechanism is the
 * wrap mechanism that MechanismUtils assigns to DES secret keys.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.key.MechanismUtils;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.objects.DESSecretKey;

/**
 * DES wrap/unwrap implementation.
 */
public class DESTokenWrapUnwrapCipher extends TokenWrapUnwrapCipher {
	
	public DESTokenWrapUnwrapCipher() {
		super("CBC", "PKCS5Padding");
	}
	
	@Override
	public Mechanism getMechanism() {
		return MechanismUtils.getWrapMechanism(DESSecretKey.class);
	}
}
