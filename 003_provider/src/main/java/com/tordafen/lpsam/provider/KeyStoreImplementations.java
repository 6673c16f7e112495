/*
 * Maps the key store type PKCS11 to the SAMKeystore class name. Each getImplementations call
 * returns a newly built Implementations, so callers never share or alter the static map.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

final class KeyStoreImplementations {
	private KeyStoreImplementations() {
	}

	private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<>();

	static {
		IMPLEMENTATIONS.put("PKCS11", "com.tordafen.lpsam.provider.SAMKeystore");
	}

	public static final Implementations getImplementations() {
		Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}
}
