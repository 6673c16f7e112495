package com.tordafen.pkcs11.provider.keystore;

import com.tordafen.fileutils.io.OutputDestination;

import java.io.IOException;

/**
 * PKCS11 keystore parameters writer.
 */
public interface TokenKeystoreParametersWriter {

	/**
	 * Write keystore parameters to an output destination.
	 * 
	 * @param parameters
	 * @param output
	 * @throws IOException
	 */
	public void write(TokenKeystoreParameters parameters, OutputDestination output) throws IOException;
}
