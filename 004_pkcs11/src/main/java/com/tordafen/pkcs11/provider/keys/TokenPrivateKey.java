/*
 * Wraps a private key held in a token: format and the null encoding come from the sensitive key
 * base, while destroy removes the object from the token itself and records whether that succeeded.
 */
package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.session.LPSessionUtils;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.PrivateKey;

import javax.security.auth.DestroyFailedException;

/**
 * Clave privada.
 * 
 *
 */
public class TokenPrivateKey extends TokenSensitiveKey<PrivateKey> implements java.security.PrivateKey {

	private static final long serialVersionUID = 1L;
 
	private boolean destroyed = false;
	
	public TokenPrivateKey(LPToken token, PrivateKey nativeKey) {
		super(token, nativeKey);
	}
	
	/**
	 * Passes false as the fallback value when reading the always-authenticate attribute.
	 */
	public boolean isAlwaysAuthenticate() {
		return PKCS11AttributeExtractor.getBoolean(
			getNativeKey().getAlwaysAuthenticate(),
			false
		);
	}

	@Override
	public void destroy() throws DestroyFailedException {
		try {
			// Se destruye la clave en el token y se marca como destruida.
			LPSessionUtils.destroyObjects(getToken(), getNativeKey());
			// The flag is set only after the token call returns, so a failed deletion leaves
			// isDestroyed false.
			destroyed = true;
		} catch (Exception e) {
			// Only the message of the cause is kept.
			throw new DestroyFailedException(e.getMessage());
		}
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}
}
