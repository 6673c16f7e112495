package com.tordafen.pkcs11.session.login;

/**
 * PIN usage code
 *
 */
public enum PINUsage {
    /**
     * The default usage of a login context.
     */
    LOGIN,
    INIT,
    SET_OLD,
    SET_NEW,
    LOGOUT
}
