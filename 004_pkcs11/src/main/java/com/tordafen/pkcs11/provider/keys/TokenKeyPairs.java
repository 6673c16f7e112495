package com.tordafen.pkcs11.provider.keys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Mapa de KeyPairs indexados por su id.
 * 
 *
 */
public class TokenKeyPairs extends LinkedHashMap<String, TokenKeyPair> {

	private static final long serialVersionUID = 1L;

	/**
	 * Obtiene la lista de pares de claves asegurándose de que no se pueda añadir objetos que no se haya
	 * leido del token.
	 * @return Lista de pares de claves.
	 */
	public List<TokenKeyPair> asList() {
		// A copy is taken first, so later changes to the map do not show in the returned list, and
		// the list itself rejects additions.
		List<TokenKeyPair> values = new ArrayList<>(values());
		return Collections.unmodifiableList(values);
	}

}
