package com.tordafen.pkcs11.test.factory;

import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;

/**
 * The Factory for the Tests
 */
public interface TokenManagerTestFactory {

    /**
     * Creates the test
     * 
     * @param mode The interface mode
     * @return The token test
     */
    public TokenManagerTest create(InterfaceMode mode);
}
