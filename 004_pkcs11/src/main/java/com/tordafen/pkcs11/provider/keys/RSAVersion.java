package com.tordafen.pkcs11.provider.keys;

/**
 * Filtro de versiones RSA. RSA PKCS#1_1.5 o RSA PKCS PSS
 * 
 *
 */
public enum RSAVersion {
	/**
	 * RSA PKCS#1 v1.5.
	 */
	RSA_PKCS_1_5,
	/**
	 * RSASSA-PSS.
	 */
	RSA_PKCS_PSS
}
