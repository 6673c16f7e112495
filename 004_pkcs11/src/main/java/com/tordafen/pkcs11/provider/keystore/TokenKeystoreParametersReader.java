package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.fileutils.io.InputSource;

import java.io.IOException;

/**
 * PKCS11 keystore parameters reader.
 */
public interface TokenKeystoreParametersReader {

	/**
	 * Read PKCS11 keystore paramters from a input source.
	 * 
	 * @param inputSource
	 * @return PKCS11 keystore parameters
	 * @throws IOException
	 */
	public TokenKeystoreParameters read(InputSource inputSource) throws IOException;
}
