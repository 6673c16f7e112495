/*
 * Thin wrappers over the JCA getInstance factories. The key factory and signature methods use the
 * provider overload only for a non-null provider and otherwise fall back to the default search.
 * The key store and digest methods always use the default search. An unknown algorithm or provider
 * surfaces as the GeneralSecurityException subtype that the JCA throws.
 */
package com.tordafen.commons.algorithm;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Signature;

/**
 * Creates JCA services; a null provider (name or instance) means the default provider search.
 */
public final class SecurityServiceFactory {

	private SecurityServiceFactory() {
	}

	public static KeyStore createKeyStore(final String type) throws GeneralSecurityException {
		// The key store comes back unloaded; load must be called before any entry is read.
		return KeyStore.getInstance(type);
	}

	public static MessageDigest createMessageDigest(final String algorithm) throws GeneralSecurityException {
		return MessageDigest.getInstance(algorithm);
	}

	public static KeyFactory createKeyFactory(final String algorithm, final String provider) throws GeneralSecurityException {
		return provider == null ? KeyFactory.getInstance(algorithm) : KeyFactory.getInstance(algorithm, provider);
	}

	public static Signature createSignature(final String algorithm, final String provider) throws GeneralSecurityException {
		return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
	}

	public static Signature createSignature(final String algorithm, final Provider provider) throws GeneralSecurityException {
		return provider == null ? Signature.getInstance(algorithm) : Signature.getInstance(algorithm, provider);
	}

}
