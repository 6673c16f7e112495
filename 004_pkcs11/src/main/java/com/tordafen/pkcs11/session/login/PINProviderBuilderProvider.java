package com.tordafen.pkcs11.session.login;

import java.util.Set;

/**
 * Interface used to list supported PIN Provider types and to create builders
 *
 */
public interface PINProviderBuilderProvider {

    /**
     * Lists the supported provider types
     * @return the supported PIN Provider types
     */
    Set<PINProviderType> getSupportedTypes();

    /**
     * Creates a PIN Provider builder
     * @return the PIN Provider builder instance
     */
    PINProviderBuilder createBuilder();
}
