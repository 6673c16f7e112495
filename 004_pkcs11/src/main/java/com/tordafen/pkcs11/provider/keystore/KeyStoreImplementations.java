/*
 * Maps the keystore type "PKCS11" to its SPI class name, and hands each caller a new
 * Implementations filled from that static map.
 */
package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keystore implementations map
 */
public final class KeyStoreImplementations {

	private KeyStoreImplementations() {
	}

	/**
	 * LinkedHashMap keeps entries in the order they are put in the static block.
	 */
	private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<String, String>();

	static {
		IMPLEMENTATIONS.put("PKCS11", "com.tordafen.pkcs11.provider.keystore.TokenKeystoreSpi");
	}

	public static final Implementations getImplementations() {
		Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}
}
