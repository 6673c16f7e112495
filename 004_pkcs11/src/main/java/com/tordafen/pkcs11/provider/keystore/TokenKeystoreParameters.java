package com.tordafen.pkcs11.provider.keystore;

/**
 * The parameters a token KeyStore is loaded from: the name of the token provider it binds to.
 */
public class TokenKeystoreParameters {

	/**
	 * Null until setProviderName is called; no default is provided.
	 */
	private String providerName;

	public TokenKeystoreParameters() {
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(final String providerName) {
		this.providerName = providerName;
	}

}
