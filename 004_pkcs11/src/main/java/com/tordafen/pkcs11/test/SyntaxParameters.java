package com.tordafen.pkcs11.test;

public final class SyntaxParameters
{
	/**
	 * interface mode name parameter
	 */
	public static final String INTERFACE_MODE_PARAMETER = "-ui_mode";
	
	/**
	 * digest algorithm name parameter
	 */
	public static final String DIGEST_ALGORITHM_NAME_PARAMETER = "-digest_alg_name";
	
	/**
	 * keypad name parameter
	 */
	public static final String KEY_PAD_NAME_PARAMETER = "-keypad";

	/**
	 * Name of the parameter to force using the BouncyCastle security provider.
	 */
	public static final String USE_BC_NAME_PARAMETER = "-use_bc";

	/**
	 * Do not allow this class to be instantiated
	 */
	private SyntaxParameters() { }
}
