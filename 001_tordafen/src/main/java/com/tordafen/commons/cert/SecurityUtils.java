package com.tordafen.commons.cert;

import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * BouncyCastle provider helpers.
 */
public final class SecurityUtils {

	private SecurityUtils() {
	}

	/**
	 * "BC".
	 */
	public static String getProviderName() {
		return BouncyCastleProvider.PROVIDER_NAME;
	}

	/**
	 * The installed BouncyCastle provider, or a new one when none is installed.
	 */
	public static Provider getBouncyCastleProvider() {
		final Provider provider = Security.getProvider(getProviderName());
		// The new instance is not installed, so callers must pass it to getInstance themselves.
		return provider != null ? provider : new BouncyCastleProvider();
	}

	/**
	 * Adds BouncyCastle at the end of the provider list unless it is already there.
	 */
	public static synchronized void installBCProviderIfNeeded() {
		// The lock covers both the check and the add. Security.addProvider also refuses a provider
		// name that is already installed.
		if (Security.getProvider(getProviderName()) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
	}

}
