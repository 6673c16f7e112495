package com.tordafen.pkcs11.provider.keys;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.Key;

/**
 * Comportamiento común a las claves con caracter sensible.
 * 
 *
 * @param <K> tipo de clave.
 */
public abstract class TokenSensitiveKey<K extends Key> extends TokenKey<K> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Always null: sensitive key material is never exported, even though the declared format is
	 * PKCS#8.
	 */
	private static final byte[] NO_DATA = null;
	private static final String FORMAT = "PKCS#8";
	
	protected TokenSensitiveKey(LPToken token, K nativeKey) {
		super(token, nativeKey);
	}
	
	@Override
	public String getFormat() {
		return FORMAT;
	}
	
	@Override
	public byte[] getEncoded() {
		return NO_DATA;
	}
}
