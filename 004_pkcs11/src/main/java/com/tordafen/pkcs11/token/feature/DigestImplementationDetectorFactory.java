/*
 * Hands out the shared detector singletons; createDefault always gives the mechanism-only one.
 */
package com.tordafen.pkcs11.token.feature;

import java.security.Key;

public final class DigestImplementationDetectorFactory {

	private DigestImplementationDetectorFactory() {
	}

	public static DigestImplementationDetector createDefault() {
		return DefaultDigestImplementationDetector.INSTANCE;
	}

	public static DigestImplementationDetector create(Key key) {
		DigestImplementationDetector detector = null;
		
		// A null key gets the default detector, and any other key gets the key-aware one.
		if (key == null) {
			detector = DefaultDigestImplementationDetector.INSTANCE;
		} else {
			detector = KeyDigestImplementationDetector.INSTANCE;
		}
		
		return detector;
	}
}
