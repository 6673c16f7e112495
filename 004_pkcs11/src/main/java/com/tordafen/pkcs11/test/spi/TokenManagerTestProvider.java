package com.tordafen.pkcs11.test.spi;

import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;

/**
 * Implementations are found through ServiceLoader, so each needs a public no-argument constructor
 * and a service registration entry.
 */
public interface TokenManagerTestProvider {

    /**
     * Returns the supported mode
     * 
     * @return The supported mode
     */
    public InterfaceMode getSupportedMode();

    /**
     * @return The Command Line Test
     */
    public TokenManagerTest create();
}
