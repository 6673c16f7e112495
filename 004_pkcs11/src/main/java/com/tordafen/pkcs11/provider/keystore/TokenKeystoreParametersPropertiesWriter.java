/*
 * Writes keystore parameters as properties holding only the provider name, under the key the
 * reader reads back.
 */
package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.OutputDestination;

import java.io.IOException;
import java.util.Properties;

/**
 * Implementation of {@link TokenKeystoreParametersWriter} based on properties
 * serialization.
 */
public class TokenKeystoreParametersPropertiesWriter implements TokenKeystoreParametersWriter {

	@Override
	public void write(TokenKeystoreParameters parameters, OutputDestination output) throws IOException {
		try {			
			// Create properties
			Properties properties = new Properties();
			// Properties rejects a null value with NullPointerException, so parameters with no
			// provider name end in IOException.
			properties.setProperty(TokenKeystoreParametersPropertiesFormat.PROVIDER_NAME, parameters.getProviderName());
			
			PropertiesUtils.save(properties, null, output);
		} catch (Exception e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
