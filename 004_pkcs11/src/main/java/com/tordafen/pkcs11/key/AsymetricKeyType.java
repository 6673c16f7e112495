package com.tordafen.pkcs11.key;

/**
 * The list of supported asymmetric key algorithms
 */
public enum AsymetricKeyType {

	/**
	 * RSA Algorithm
	 */
	RSA,
	/**
	 * DSA Algorithm
	 */
	DSA,
	/**
	 * ECDSA Algorithm
	 */
	ECDSA,
	/**
	 * EC Algorithm
	 */
	EC,
	/**
	 * DH Algorithm
	 */
	DH;
}
