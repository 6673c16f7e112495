/*
 * Input modes for the PIN dialog. fromValue maps true to the keypad and false to the password
 * field.
 */
package com.tordafen.pkcs11.session.login.ui;

public enum PINProviderGUIType {

    PASSWORD_FIELD,

    VIRTUAL_KEYBOARD;


    public static PINProviderGUIType fromValue(final boolean virtual) {
        return virtual ? VIRTUAL_KEYBOARD : PASSWORD_FIELD;
    }
}
