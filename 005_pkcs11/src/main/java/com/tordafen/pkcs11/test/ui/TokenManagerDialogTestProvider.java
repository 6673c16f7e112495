package com.tordafen.pkcs11.test.ui;

import com.tordafen.pkcs11.test.runner.InterfaceMode;
import com.tordafen.pkcs11.test.runner.TokenManagerTest;
import com.tordafen.pkcs11.test.spi.TokenManagerTestProvider;

/**
 * Factory for creating a dialog based test.
 */
public class TokenManagerDialogTestProvider implements TokenManagerTestProvider {

    /**
     * {@inheritDoc}
     *
     * @see TokenManagerTestProvider#getSupportedMode
     */
    public InterfaceMode getSupportedMode() {
        // This provider serves only the dialog interface mode.
        return InterfaceMode.DIALOG;
    }

    /**
     * {@inheritDoc}
     *
     * @see TokenManagerTestProvider#create
     */
    public TokenManagerTest create() {
        // A new test instance is created on each call, and no state is shared between runs.
        return new TokenManagerDialogTest();
    }
}
