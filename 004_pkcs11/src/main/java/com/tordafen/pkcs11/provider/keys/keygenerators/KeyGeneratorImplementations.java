/*
 * Holds the fixed table of key generator names and the classes that implement them, and hands out
 * copies of it.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

public final class KeyGeneratorImplementations {
    private KeyGeneratorImplementations() {
    }

    /**
     * Insertion order is kept, so the table lists AES, DES and DESede in that order; DESede is
     * served by the DES3 generator class.
     */
    private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<String, String>();

    static {
        IMPLEMENTATIONS.put("AES", "com.tordafen.pkcs11.provider.keys.keygenerators.AESTokenSecretKeyGenerator");
        IMPLEMENTATIONS.put("DES", "com.tordafen.pkcs11.provider.keys.keygenerators.DESTokenSecretKeyGenerator");
        IMPLEMENTATIONS.put("DESede", "com.tordafen.pkcs11.provider.keys.keygenerators.DES3TokenSecretKeyGenerator");
    }

    /**
     * Each call builds a new Implementations, so the static map itself is never handed out.
     */
    public static final Implementations getImplementations() {
        // copy
        Implementations implementationsCopy = new Implementations();
        implementationsCopy.putAll(IMPLEMENTATIONS);
        return implementationsCopy;
    }
}
