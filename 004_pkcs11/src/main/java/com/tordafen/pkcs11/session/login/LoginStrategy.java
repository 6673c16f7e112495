package com.tordafen.pkcs11.session.login;

import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;

/**
 * Strategy pattern for login on a session. Use to have specific treatment on specific tokens
 *
 */
public interface LoginStrategy {
    /**
     * Login strategy
     * @param session the session
     * @throws TokenException exception related to token
     * @throws PKCS11AuthenticationException exception related to PKCS#11 authentication
     */
    void login(LPSession session) throws TokenException, PKCS11AuthenticationException;

    /**
     * Logout strategy
     * @param session the session
     * @throws TokenException exception related to token
     */
    void logout(LPSession session) throws TokenException;
}
