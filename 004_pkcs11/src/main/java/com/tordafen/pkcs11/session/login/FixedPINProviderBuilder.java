/*
 * Builds FixedPINProvider instances for PINProviderFactory; only the repositories passed to
 * setPinRepositories reach the provider, while the console, parent and parameter settings are
 * accepted and dropped, and build ignores the requested type.
 */
package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.console.ConsoleIO;

/**
 * Fixed PIN Provider builder
 *
 */
public class FixedPINProviderBuilder implements PINProviderBuilder {
    private PINRepositories pinRepositories;

    /** {@inheritDoc} */
    @Override
    public void setConsoleIO(ConsoleIO consoleIO) {
    }

    /** {@inheritDoc} */
    @Override
    public void setParent(Object parent) {
    }

    /** {@inheritDoc} */
    @Override
    public void setPinRepositories(PINRepositories pinRepositories) {
        this.pinRepositories = pinRepositories;
    }

    /** {@inheritDoc} */
    @Override
    public void setParameters(PINProviderParameters parameters) {
    }

    /** {@inheritDoc} */
    @Override
    public PINProvider build(PINProviderType type) {
        // A null repositories field is allowed here because the FixedPINProvider constructor
        // replaces it with a new empty PINRepositories.
        return new FixedPINProvider(pinRepositories);
    }

}
