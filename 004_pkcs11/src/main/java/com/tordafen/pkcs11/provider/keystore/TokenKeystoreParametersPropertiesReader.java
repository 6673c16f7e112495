/*
 * Reads keystore parameters from a properties source, taking the provider name from the key the
 * writer uses.
 */
package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.InputSource;

import java.io.IOException;
import java.util.Properties;

/**
 * Implementation of {@link TokenKeystoreParametersReader} based on properties
 * serialization.
 */
public class TokenKeystoreParametersPropertiesReader implements TokenKeystoreParametersReader {

	@Override
	public TokenKeystoreParameters read(InputSource inputSource) throws IOException {
		TokenKeystoreParameters parameters = new TokenKeystoreParameters();
		try {
			Properties properties = PropertiesUtils.load(inputSource);
			
			// A missing key leaves the provider name null, which the keystore's load step treats
			// as a call for the default provider.
			parameters.setProviderName(properties.getProperty(TokenKeystoreParametersPropertiesFormat.PROVIDER_NAME));
			
			return parameters;
		} catch (Exception e) {
			// Any load failure comes back as IOException, keeping its cause.
			throw new IOException(e.getMessage(), e);
		}
	}

}
