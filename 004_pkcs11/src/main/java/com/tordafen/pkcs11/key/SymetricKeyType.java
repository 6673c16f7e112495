package com.tordafen.pkcs11.key;

/**
 * The list of supported symmetric key algorithms; the names are the secret key type names of
 * {@link KeyAlgorithms}.
 */
public enum SymetricKeyType {

	/**
	 * AES Algorithm
	 */
	AES,
	/**
	 * DES Algorithm
	 */
	DES,
	/**
	 * Double length DES Algorithm
	 */
	DES2,
	/**
	 * Triple DES Algorithm
	 */
	DES3;
}
