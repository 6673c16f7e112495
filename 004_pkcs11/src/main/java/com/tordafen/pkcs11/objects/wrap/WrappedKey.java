package com.tordafen.pkcs11.objects.wrap;

import iaik.pkcs.pkcs11.objects.Key;

/**
 * A key wrapped by a token: the wrapped bytes and the native key whose attributes describe the
 * key to recreate on unwrapping.
 */
public class WrappedKey {

	private final byte[] data;

	private final Key key;

	/**
	 * @param data the wrapped key bytes
	 * @param key the native key (or key template) that was wrapped
	 */
	public WrappedKey(final byte[] data, final Key key) {
		// Neither the array nor the key is copied; both stay shared with the caller.
		this.data = data;
		this.key = key;
	}

	public byte[] getData() {
		return data;
	}

	public Key getKey() {
		return key;
	}

}
