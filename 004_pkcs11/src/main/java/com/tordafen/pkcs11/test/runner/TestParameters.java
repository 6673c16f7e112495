package com.tordafen.pkcs11.test.runner;

/**
 * The Parameters of the Test Suite
 */
public class TestParameters {

    /**
     * The User Interface mode
     */
    private InterfaceMode interfaceMode;

    /**
     * Digest Algorithm Name
     */
    private String digestAlgorithName;

    /**
     * PKCS11 Provider
     */
    private String provider;

    /**
     * Enable Pin Keypad for Dialog Mode
     */
    private boolean useKeypad;

    /**
     * Default Constructor
     */
    public TestParameters() {
        super();
        // DIALOG is the default, so a run that never sets a mode gets the dialog interface.
        interfaceMode = InterfaceMode.DIALOG;
        // SHA-256 is used when no digest algorithm name is given.
        digestAlgorithName = "SHA-256";
        // A null provider means none has been chosen; callers must handle null.
        provider = null;
        // The keypad is off unless a caller turns it on, and only matters in dialog mode.
        useKeypad = false;
    }

    /**
     * Return Interface Mode
     * 
     * @return Interface Mode
     */
    public InterfaceMode getInterfaceMode() {
        return interfaceMode;
    }

    /**
     * Sets Interface Mode
     * 
     * @param interfaceMode Interface Mode
     */
    public void setInterfaceMode(InterfaceMode interfaceMode) {
        // No null check is done here; a null mode makes the service factory fall back to the help
        // displayer.
        this.interfaceMode = interfaceMode;
    }

    /**
     * Returns Digest Algorithm Name
     * 
     * @return Digest Algorithm Name
     */
    public String getDigestAlgorithName() {
        return digestAlgorithName;
    }

    /**
     * Sets Digest Algorithm Name
     * 
     * @param digestAlgorithName Digest Algorithm Name
     */
    public void setDigestAlgorithName(final String digestAlgorithName) {
        this.digestAlgorithName = digestAlgorithName;
    }

    /**
     * @return The provider used by the token manager
     */
    public String getProvider() {
        return provider;
    }

    /**
     * @param provider The provider used by the token manager to set
     */
    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * @return true if the pin keypad is enabled for dialog mode
     */
    public boolean isUseKeypad() {
        return useKeypad;
    }

    /**
     * @param useKeypad true if the pin keypad is enabled for dialog mode
     */
    public void setUseKeypad(boolean useKeypad) {
        this.useKeypad = useKeypad;
    }

}
