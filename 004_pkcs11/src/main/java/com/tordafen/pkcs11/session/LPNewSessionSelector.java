package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

/**
 * Implementation of LPSessionSelector that opens a new session on the token
 * for each usage and closes it afterwards
 * 
 */
public class LPNewSessionSelector implements LPSessionSelector {

    @Override
    public LPSession selectUserROSession(final LPToken token) throws TokenException {
        // A new session per call; endSessionUsage must be called with it afterwards or the session
        // stays open.
        return token.openSessionUserRO();
    }

    @Override
    public LPSession selectUserRWSession(final LPToken token) throws TokenException {
        // Same rule as the read-only variant: the caller must close it through endSessionUsage.
        return token.openSessionUserRW();
    }

    @Override
    public void endSessionUsage(final LPSession session) throws TokenException {
        // Closing here ends the session that selectUser*Session opened.
        session.closeSession();
    }

}
