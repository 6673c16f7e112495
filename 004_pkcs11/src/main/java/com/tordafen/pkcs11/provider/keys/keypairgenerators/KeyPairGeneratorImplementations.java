package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * KeyPairGenerator implementations. 
 */
public final class KeyPairGeneratorImplementations {

    /**
     * Constructor
     */
    private KeyPairGeneratorImplementations() {
    }

	/**
	 * Insertion order is kept, so "RSA" is always listed before "EC".
	 */
	@SuppressWarnings("serial")
	private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<String, String>() {{
		put("RSA", "com.tordafen.pkcs11.provider.keys.keypairgenerators.RSATokenKeyPairGenerator");
		put("EC", "com.tordafen.pkcs11.provider.keys.keypairgenerators.ECDSATokenKeyPairGenerator");
	}};
	
	/**
	 * Returns a new instance of the implementations map.
	 * 
	 * @return the implementations map
	 */
	public static final Implementations getImplementations() {
		// IMPORTANT !!! Instances are NOT SHARED
		Implementations implementationsCopy = new Implementations();
		// A new Implementations is filled on each call so callers can change their copy without
		// touching this map.
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}
}
