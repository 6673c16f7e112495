/*
 * Maps the algorithm name RSA to the class name of its key pair generator. Each getImplementations
 * call builds a new Implementations filled from this table, so changes to the returned object do
 * not reach the static map.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

final class KeyPairGeneratorImplementations {
	private KeyPairGeneratorImplementations() {
	}

	private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<>();

	static {
		IMPLEMENTATIONS.put("RSA", "com.tordafen.lpsam.provider.RSASAMKeyPairGenerator");
	}

	static final Implementations getImplementations() {
		Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}
}
