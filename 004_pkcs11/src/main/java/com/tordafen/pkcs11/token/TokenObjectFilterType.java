package com.tordafen.pkcs11.token;

/**
 * This enum contains all the {#link TokenObjectFilter} types.
 * 
 *
 */
public enum TokenObjectFilterType {
	/**
	 * One type for each kind of object a token filter can select.
	 */
	CERTIFICATE, PUBLIC_KEY, PRIVATE_KEY, SECRET_KEY, WRAPPED_KEY, DATA, PKCS12_FILE;
}
