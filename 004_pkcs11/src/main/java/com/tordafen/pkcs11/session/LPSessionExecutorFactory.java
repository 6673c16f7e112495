/*
 * Builds the executor that matches a SessionExecutorType, mapping DEFAULT, POOL and NEW to their
 * own classes; a null type or any other value yields LPDefaultSessionExecutor.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

/**
 * Factory for {@link LPSessionExecutor}s.
 */
public final class LPSessionExecutorFactory {

    private LPSessionExecutorFactory() {
    }

    public static LPSessionExecutor create(LPToken token, SessionExecutorType type) {
        SessionExecutorType realType = type;
        // Null is turned into DEFAULT before the switch, because switching on a null enum throws
        // NullPointerException.
        if (realType == null) {
            realType = SessionExecutorType.DEFAULT;
        }
        LPSessionExecutor sessionExecutor = null;
        switch (realType) {
        case DEFAULT:
            sessionExecutor = new LPDefaultSessionExecutor(token);
            break;
        case POOL:
            sessionExecutor = new LPPoolSessionExecutor(token);
            break;
        case NEW:
            sessionExecutor = new LPNewSessionExecutor(token);
            break;
        default:
            sessionExecutor = new LPDefaultSessionExecutor(token);
        }

        return sessionExecutor;
    }

}
