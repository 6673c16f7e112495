package com.tordafen.commons.cert;

import java.security.PrivateKey;
import java.security.Provider;
import java.security.cert.X509Certificate;

/**
 * A digital identity: private key, certificate path (end-entity first), the provider that holds
 * the key and the entry alias.
 */
public class PrivateKeyAndCertificates {

	private final PrivateKey privateKey;
	private final X509Certificate[] certificatePath;
	private final Provider provider;
	private final String entryAlias;

	public PrivateKeyAndCertificates(final PrivateKey privateKey, final X509Certificate[] certificatePath,
			final Provider provider, final String entryAlias) {
		this.privateKey = privateKey;
		// The array is stored as given, without a copy.
		this.certificatePath = certificatePath;
		this.provider = provider;
		this.entryAlias = entryAlias;
	}

	public String getEntryAlias() {
		return entryAlias;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}

	/**
	 * This returns the stored array itself. A caller that changes it changes this identity.
	 */
	public X509Certificate[] getCertificatePath() {
		return certificatePath;
	}

}
