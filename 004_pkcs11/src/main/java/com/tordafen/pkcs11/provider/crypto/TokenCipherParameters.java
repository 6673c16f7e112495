package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.pkcs11.provider.spec.TokenParameterSpec;
import com.tordafen.pkcs11.token.LPToken;

/**
 * Token specific parameters. It includes an {@link com.tordafen.pkcs11.provider.spec.TokenParameterSpec}
 * and the optional initialization vector bytes.
 * If no initialization vector is specified, the {@code NULL} value is used.
 */
public class TokenCipherParameters extends TokenParameterSpec {

	/**
	 * Null means no initialization vector. The array is stored and returned as given, not copied.
	 */
	private byte[] initializationVector;

	public TokenCipherParameters(LPToken lpToken) {
		this(lpToken, null);
	}

	public TokenCipherParameters(LPToken lpToken, byte[] initVector) {
		super(lpToken);
		initializationVector = initVector;
	}

	public byte[] getInitializationVector() {
		return initializationVector;
	}
}
