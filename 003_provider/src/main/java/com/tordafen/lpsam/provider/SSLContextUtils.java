package com.tordafen.lpsam.provider;

import com.tordafen.commons.algorithm.SecurityServiceFactory;
import com.tordafen.commons.cert.PKCS12FileHandler;
import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.ValidationUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Utilities used to load a mTLS {@link SSLContext} from a client
 * certificate. The client certificate is loaded from a PKCS#12 file and
 * the given key password.
 */
public final class SSLContextUtils {

	private SSLContextUtils() {
	}

	/**
	 * Indicates whether mTLS is possible based on the given parameters.
	 * 
	 * @param pkcs12File
	 *            A binary PKCS#12 file
	 * @param password
	 *            The user-specified private key password for the entries of the
	 *            PKCS#12 file
	 * 
	 * @return {@code true} if mTLS is possible, {@code false} otherwise.
	 */
	public static boolean isMTLSEnabled(byte[] pkcs12File, String password) {
		// Both the file and the password must be present and non-empty; callers should check this
		// before loadSSLContext, which would throw a NullPointerException on a null password.
		return ValidationUtils.isBinaryNotNullAndNotEmpty(pkcs12File)
				&& ValidationUtils.isStringNotNullAndNotEmpty(password);
	}
	
	/**
	 * Creates a mTLS-enabled {@code SSLContext} for a client with the certificate
	 * stored in the given PKCS#12 file and the given private key password.
	 * 
	 * @param pkcs12File
	 *            A binary PKCS#12 file
	 * @param password
	 *            The user-specified private key password for the entries of the
	 *            PKCS#12 file
	 *
	 * @return a {@link SSLContext}
	 * @throws IOException
	 *             in case an I/O error occurs, e.g. a corrupt PKCS#12 file
	 * @throws GeneralSecurityException
	 *             in case the the {@code SSLContext} could not be correctly
	 *             constructed, e.g. because the password that has been also used
	 *             for the private key is not appropriate
	 * 
	 * @see KeyStore
	 * @see KeyManagerFactory
	 * @see TrustManagerFactory
	 * 
	 */
	public static SSLContext loadSSLContext(byte[] pkcs12File, String password)
			throws IOException, GeneralSecurityException {
		PKCS12FileHandler pkcs12FileHandler = new PKCS12FileHandler();
		// The same characters unlock the PKCS#12 file and protect the entry in the in-memory
		// keystore below.
		char[] passwordChars = password.toCharArray();
		PrivateKeyAndCertificates identity = pkcs12FileHandler.load(pkcs12File, passwordChars);
		return loadSSLContext(identity, passwordChars);
	}

	/**
	 * Creates a mTLS-enabled {@code SSLContext} for a client with the certificate
	 * stored in the given PKCS#12 file and the given private key password.
	 * 
	 * @param pkcs12File
	 *            A PKCS#12 file
	 * @param password
	 *            The user-specified private key password for the entries of the
	 *            PKCS#12 file
	 *
	 * @return a {@link SSLContext}
	 * @throws IOException
	 *             in case an I/O error occurs, e.g. a corrupt PKCS#12 file
	 * @throws GeneralSecurityException
	 *             in case the the {@code SSLContext} could not be correctly
	 *             constructed, e.g. because the password that has been also used
	 *             for the private key is not appropriate
	 * 
	 * @see KeyStore
	 * @see KeyManagerFactory
	 * @see TrustManagerFactory
	 * 
	 */
	public static SSLContext loadSSLContext(File pkcs12File, String password)
			throws IOException, GeneralSecurityException {
		PKCS12FileHandler pkcs12FileHandler = new PKCS12FileHandler();
		char[] passwordChars = password.toCharArray();
		PrivateKeyAndCertificates identity = pkcs12FileHandler.load(pkcs12File, passwordChars);
		return loadSSLContext(identity, passwordChars);
	}

	/**
	 * Creates a mTLS-enabled {@code SSLContext} for a client with the given
	 * identity and the given private key password.
	 * 
	 * @param identity
	 *            A {@code PrivateKeyAndCertificates} holder
	 * @param password
	 *            The user-specified private key password for the entries of the
	 *            PKCS#12 file
	 *
	 * @return a {@link SSLContext}
	 * @throws IOException
	 *             in case an I/O error occurs
	 * @throws GeneralSecurityException
	 *             in case the the {@code SSLContext} could not be correctly
	 *             constructed, e.g. because the password that has been also used
	 *             for the private key is not appropriate
	 * 
	 * @see KeyStore
	 * @see KeyManagerFactory
	 * @see TrustManagerFactory
	 * 
	 */
	public static SSLContext loadSSLContext(PrivateKeyAndCertificates identity, char[] password)
			throws IOException, GeneralSecurityException {
		// Setup a new key manager factory for the client identity
		KeyStore keyStore = SecurityServiceFactory.createKeyStore("PKCS12");
		// A null stream creates an empty keystore; without this load call, setKeyEntry throws
		// KeyStoreException.
		keyStore.load(null, null);
		keyStore.setKeyEntry(identity.getEntryAlias(), identity.getPrivateKey(), password, identity.getCertificatePath());

		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// Must match the password given to setKeyEntry, or the key manager cannot recover the key.
		keyManagerFactory.init(keyStore, password);

		// Setup the default trust manager factory with the default trusted certificates
		TrustManagerFactory trustManagerFactory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		trustManagerFactory.init((KeyStore) null);

		// Finally, set up a mTLS-enabled SSL context
		SSLContext sslContext = SSLContext.getInstance("TLS");
		// The protocol name "TLS" lets the provider negotiate its supported TLS versions.
		sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

		return sslContext;
	}
}
