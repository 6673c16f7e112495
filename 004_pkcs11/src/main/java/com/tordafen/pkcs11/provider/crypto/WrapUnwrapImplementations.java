/*
 * Holds the four JCE algorithm names served by token wrap and unwrap ciphers, each mapped to its
 * implementing class name.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WrapUnwrapImplementations {

	private WrapUnwrapImplementations() {}

	/**
	 * LinkedHashMap keeps the entries in the order listed. Each getImplementations call returns a
	 * new Implementations filled from this map, so callers cannot alter the static table.
	 */
	private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<String, String>();

	static {
		IMPLEMENTATIONS.put("AESWrap", "com.tordafen.pkcs11.provider.crypto.AESTokenWrapUnwrapCipher");
		IMPLEMENTATIONS.put("DESWrap", "com.tordafen.pkcs11.provider.crypto.DESTokenWrapUnwrapCipher");
		IMPLEMENTATIONS.put("DESedeWrap", "com.tordafen.pkcs11.provider.crypto.DESedeTokenWrapUnwrapCipher");
		IMPLEMENTATIONS.put("RSA/PKCS1", "com.tordafen.pkcs11.provider.crypto.RSATokenWrapUnwrapCipher");
	}

	public static final Implementations getImplementations() {
		Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}

}
