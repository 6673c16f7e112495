/*
 * Wraps a native session through BaseLPSession, passing false as the third constructor argument;
 * all behaviour is inherited.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.Session;
import iaik.pkcs.pkcs11.TokenException;

public class LPSOSession extends BaseLPSession {

    public LPSOSession(final LPToken token, final Session nativeSession) throws TokenException {
        super(token, nativeSession, false);
    }

}
