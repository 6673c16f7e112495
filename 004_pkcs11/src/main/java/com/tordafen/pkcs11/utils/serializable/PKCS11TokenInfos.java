/*
 * Serializable map of token infos, kept in insertion order. Its put overload takes the key from
 * the token itself, replacing any entry with that identifier.
 */
package com.tordafen.pkcs11.utils.serializable;

import com.tordafen.pkcs11.token.TokenIdentifier;

import java.util.LinkedHashMap;

public class PKCS11TokenInfos extends LinkedHashMap<TokenIdentifier, PKCS11TokenInfo> {

    private static final long serialVersionUID = 1L;

    public void put(PKCS11TokenInfo token) {
        put(token.getIdentifier(), token);
    }

}
