package com.tordafen.pkcs11.token;

import java.util.LinkedHashMap;

/**
 * Tokens keyed by their identifier, in insertion order.
 */
public class LPTokensMap extends LinkedHashMap<TokenIdentifier, LPToken> {

	/**
	 * Fixed serial version, since LinkedHashMap makes this map serializable.
	 */
	private static final long serialVersionUID = 1L;

}
