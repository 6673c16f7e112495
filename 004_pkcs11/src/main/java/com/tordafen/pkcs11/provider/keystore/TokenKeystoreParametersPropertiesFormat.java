package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.fileutils.IOUtilities;
import com.tordafen.fileutils.io.OutputMemoryDestination;
import com.tordafen.pkcs11.token.LPToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.Provider;

/**
 * PKCS11 keystore parameters representation as properties.
 */
public final class TokenKeystoreParametersPropertiesFormat {

	private TokenKeystoreParametersPropertiesFormat() {

	}

	/** Provider name property */
	public static final String PROVIDER_NAME = "Provider.Name";
	
	
	/**
	 * Get initialized instance.
	 * 
	 * @param token
	 * @return keystore
	 * @throws IOException
	 */
	public static KeyStore getInstance(LPToken token) throws IOException {
		// Kept outside the try block so the finally clause can close the stream even when loading
		// fails.
		InputStream is = null;
		KeyStore keyStore = null;
		try {
			Provider provider = token.getProvider();
			// Get keystore instance
			keyStore = KeyStore.getInstance("PKCS11", provider);
			// Initialize keystore
			is = createKeystoreLoadingInputStream(provider);
			// The password is null, so engineLoad skips login; it reads only the provider name
			// from the properties stream.
			keyStore.load(is, null);
		} catch (Exception e) {
			// Every failure, checked or runtime, is reported as an IOException with the original
			// cause kept.
			throw new IOException(e.getMessage(), e);
		} finally {
			// Close streams
			IOUtilities.close(is);
		}
		return keyStore;
	}

	/**
	 * Create loading input stream using token parameters.
	 * 
	 * @param token
	 * @return
	 * @throws IOException
	 */
	public static InputStream createKeystoreLoadingInputStream(LPToken token) throws IOException {
		return createKeystoreLoadingInputStream(token.getProvider());
	}

	/**
	 * Create loading input stream using provider parameters.
	 * 
	 * @param provider
	 * @return
	 * @throws IOException
	 */
	private static InputStream createKeystoreLoadingInputStream(Provider provider) throws IOException {
		return createKeystoreLoadingInputStream(provider.getName());
	}
	
	/**
	 * Create loading input stream using provider parameters.
	 * 
	 * @param providerName
	 * @return
	 * @throws IOException
	 */
	private static InputStream createKeystoreLoadingInputStream(String providerName) throws IOException {
		// Builds the same properties text that TokenKeystoreSpi.engineLoad reads back, so the
		// writer and reader must keep the same key.
		TokenKeystoreParameters parameters = new TokenKeystoreParameters();
		parameters.setProviderName(providerName);
		OutputMemoryDestination out = new OutputMemoryDestination();
		TokenKeystoreParametersWriter parametersWriter = new TokenKeystoreParametersPropertiesWriter();
		parametersWriter.write(parameters, out);
		// The bytes are taken only after write has finished, so the stream holds the complete
		// properties text.
		return new ByteArrayInputStream(out.getData());
	}
}
