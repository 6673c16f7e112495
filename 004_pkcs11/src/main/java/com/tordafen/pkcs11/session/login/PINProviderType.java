package com.tordafen.pkcs11.session.login;

/**
 * PIN Provider types
 *
 */
public enum PINProviderType {
    /** Console */
    CONSOLE,
    /** Dialog with password field*/
    DIALOG_PASSWORD_FIELD,
    /** Dialog with virtual keyboard*/
    DIALOG_VIRTUAL_KEYBOARD,
    /** Fixed */
    FIXED
}
