/*
 * Maps JCA algorithm names to the key factory classes in this package, and hands callers a fresh
 * Implementations object filled from that fixed table.
 */
package com.tordafen.pkcs11.provider.keys.keyfactories;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyFactoryImplementations {
	private KeyFactoryImplementations() {
	}

	/**
	 * LinkedHashMap keeps the RSA then EC insertion order when the entries are copied out.
	 */
	private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<>();

	static {
		IMPLEMENTATIONS.put("RSA", "com.tordafen.pkcs11.provider.keys.keyfactories.RSATokenKeyFactory");
		IMPLEMENTATIONS.put("EC", "com.tordafen.pkcs11.provider.keys.keyfactories.ECDSATokenKeyFactory");
	}

	public static final Implementations getImplementations() {
		// A new object is built on every call, so the static map itself is never handed out.
		Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}
}
