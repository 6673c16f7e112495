package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;

/**
 * Implementation of LPSessionSelector based on a session pool of the token
 * 
 */
public class LPPoolSessionSelector implements LPSessionSelector {

    @Override
    public LPSession selectUserROSession(final LPToken token) throws TokenException {
        // The pool owns the returned session, so it is never closed here.
        return token.getUserROSessionPool().select();
    }

    @Override
    public LPSession selectUserRWSession(final LPToken token) throws TokenException {
        return token.getUserRWSessionPool().select();
    }

    /**
     * Pooled sessions go back through the pool's own mechanism and must not be closed, or the pool
     * would hold dead sessions.
     */
    @Override
    public void endSessionUsage(final LPSession session) throws TokenException {
        // nothing to do on a pool
    }
}
