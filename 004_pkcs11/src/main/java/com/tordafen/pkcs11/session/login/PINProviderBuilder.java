package com.tordafen.pkcs11.session.login;

import com.tordafen.commons.console.ConsoleIO;

/**
 * Interface used to build the PIN Provider instances
 *
 */
public interface PINProviderBuilder {

    /**
     * Sets the console input/output devices
     * @param consoleIO the console input/output devices
     */
    void setConsoleIO(ConsoleIO consoleIO);

    /**
     * Sets the parent component
     * @param parent the parent component
     */
    void setParent(Object parent);

    /**
     * Sets the PIN repositories
     * @param pinRepositories the PIN repositories
     */
    void setPinRepositories(PINRepositories pinRepositories);

    /**
     * Sets PIN dialog parameters
     * @param parameters the PIN dialog parameters
     */
    void setParameters(PINProviderParameters parameters);

    /**
     * Builds the PIN Provider
     * @param type the PIN Provider type
     * @return the PIN Provider
     */
    PINProvider build(PINProviderType type);

}
