/*
 * Both public load methods turn their input into a stream and hand it to the private loader. That
 * loader opens a PKCS12 key store with the password, walks the aliases in the order the store
 * enumerates them and returns the first key entry as a PrivateKeyAndCertificates.
 * Trusted-certificate entries are passed over.
 */
package com.tordafen.commons.cert;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

/**
 * Reads the first key entry of a PKCS#12 file.
 */
public class PKCS12FileHandler {

	public PKCS12FileHandler() {
	}

	public PrivateKeyAndCertificates load(final byte[] pkcs12, final char[] password) throws IOException, GeneralSecurityException {
		return load(new ByteArrayInputStream(pkcs12), password);
	}

	public PrivateKeyAndCertificates load(final File pkcs12, final char[] password) throws IOException, GeneralSecurityException {
		// Try-with-resources closes the file even when loading fails.
		try (InputStream inputStream = new FileInputStream(pkcs12)) {
			return load(inputStream, password);
		}
	}

	/**
	 * The password opens both the file and the key; a file without a key entry is rejected.
	 */
	private PrivateKeyAndCertificates load(final InputStream inputStream, final char[] password) throws IOException, GeneralSecurityException {
		final KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(inputStream, password);
		final Enumeration<String> aliases = keyStore.aliases();
		while (aliases.hasMoreElements()) {
			final String alias = aliases.nextElement();
			if (keyStore.isKeyEntry(alias)) {
				// The file password also unlocks the key, so an entry protected by another
				// password fails here.
				final PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, password);
				final Certificate[] chain = keyStore.getCertificateChain(alias);
				final X509Certificate[] certificatePath = new X509Certificate[chain.length];
				for (int i = 0; i < chain.length; i++) {
					// Each chain element is cast, so a certificate that is not X.509 throws
					// ClassCastException.
					certificatePath[i] = (X509Certificate) chain[i];
				}
				return new PrivateKeyAndCertificates(privateKey, certificatePath, keyStore.getProvider(), alias);
			}
		}
		// Reached only when no alias is a key entry, which includes an empty store.
		throw new KeyStoreException("No private key entry in the PKCS#12 file");
	}

}
