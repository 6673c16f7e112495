package com.tordafen.pkcs11.provider.random;

import com.tordafen.commons.provider.Implementations;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Container of SecureRandom implementations that can be used by provider.
 */
public final class SecureRandomImplementations {

    private SecureRandomImplementations() {
    }

    private static final Map<String, String> IMPLEMENTATIONS = new LinkedHashMap<>();

    static {
        // Insertion order is kept by the LinkedHashMap, so callers see implementations in
        // registration order.
        IMPLEMENTATIONS.put("PKCS11", TokenSecureRandomImpl.class.getName());
    }

    /**
     * Returns SecureRandom implementations.
     *
     * @return SecureRandom implementations
     */
    public static final Implementations getImplementations() {
        // A fresh container is returned on each call so callers cannot alter the static registry.
        Implementations implementationsCopy = new Implementations();
        implementationsCopy.putAll(IMPLEMENTATIONS);
        return implementationsCopy;
    }

}
