package com.tordafen.pkcs11.key;

import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * An asymmetric key pair held by a token: its public key and the private key that stays on the
 * token.
 */
public interface TokenAsymetric {

	/**
	 * Gets the token holding the keys.
	 */
	LPToken getToken();

	/**
	 * Gets the public key.
	 */
	PublicKey getPublicKey();

	/**
	 * Gets the private key; this may need a login to the token.
	 */
	PrivateKey getPrivateKey() throws TokenException, PKCS11AuthenticationException;
}
