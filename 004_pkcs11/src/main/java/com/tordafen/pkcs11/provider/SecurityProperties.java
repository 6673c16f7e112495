/*
 * Reads, writes and clears the JVM-wide java.security.Security properties that name the provider
 * for the PKCS#11 KeyStore and SecureRandom services, and also passes any other property name
 * straight through. Each named accessor binds one key constant to the generic getProperty,
 * setProperty or removeProperty, so the state is process-global and shared with every other
 * Security caller.
 */
package com.tordafen.pkcs11.provider;

import java.security.Security;

/**
 * Accessors for the provider related security properties.
 */
public final class SecurityProperties {
	
	public static final String PROVIDER_STATE = "State";
	public static final String PROVIDER_STATE_LOGOUT = "Logout";
	public static final String PROVIDER_STATE_CLOSE = "Close";
	
	public static final String LP_PKCS11_PROVIDER_SECURE_RANDOM_PKCS11 = "LP_PKCS11_PROVIDER_SecureRandom.PKCS11";
	public static final String LP_PKCS11_PROVIDER_KEY_STORE_PKCS11 = "LP_PKCS11_PROVIDER_KeyStore.PKCS11";

	private SecurityProperties() {
	}
	
	public static String getKeyStoreProvider() {
		return getProperty(LP_PKCS11_PROVIDER_KEY_STORE_PKCS11);
	}

	public static void setKeyStoreProvider(String provider) {
		setProperty(LP_PKCS11_PROVIDER_KEY_STORE_PKCS11, provider);
	}
	
	public static void removeKeyStoreProvider() {
		removeProperty(LP_PKCS11_PROVIDER_KEY_STORE_PKCS11);
	}
	
	public static String getSecureRandomProvider() {
		return getProperty(LP_PKCS11_PROVIDER_SECURE_RANDOM_PKCS11);
	}

	public static void setSecureRandomProvider(String provider) {
		setProperty(LP_PKCS11_PROVIDER_SECURE_RANDOM_PKCS11, provider);
	}
	
	public static void removeSecureRandomProvider() {
		removeProperty(LP_PKCS11_PROVIDER_SECURE_RANDOM_PKCS11);
	}

	public static String getProperty(String name) {
		return Security.getProperty(name);
	}
	
	public static void setProperty(String name, String value) {
		Security.setProperty(name, value);
	}

	/**
	 * Security has no remove operation, so clearing stores an empty string; a later getProperty
	 * then returns "" rather than the null a never-set key gives.
	 */
	public static void removeProperty(String name) {
		Security.setProperty(name, "");
	}
}
