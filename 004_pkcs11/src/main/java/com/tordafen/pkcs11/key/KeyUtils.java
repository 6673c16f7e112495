package com.tordafen.pkcs11.key;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;

import iaik.pkcs.pkcs11.objects.Key;

public final class KeyUtils {

	private KeyUtils() {
		// Nothing to do
	}

	/**
	 * Computes a key id from the given key's ID if not null or from the given
	 * object handle
	 * @param key the given key
	 * @return a key id from the given key's ID if not null or from the given
	 *         object handle
	 */
	public static String computeId(final Key key) {
		// The hex form of the ID attribute is preferred; the handle is used only when that gives
		// null.
		String id = PKCS11AttributeExtractor.getByteArrayHexString(key.getId());
		if (id == null) {
			// The object handle is only meaningful within the current session.
			id = Long.toString(key.getObjectHandle());
		}
		return id;
	}
}
