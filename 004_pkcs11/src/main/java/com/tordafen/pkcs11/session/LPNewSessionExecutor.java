/*
 * Chooses NEW for searches, random generation, digest, sign, verify, object creation and object
 * destruction. Only simple operations keep SINGLE, so this executor differs from
 * LPDefaultSessionExecutor only in its selector choices.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

public class LPNewSessionExecutor extends AbstractLPSessionExecutor {

    public LPNewSessionExecutor(final LPToken token) {
        super(token);
    }

    @Override
    protected LPSessionSelector createFindObjectsSelector() {
        return NEW;
    }

    @Override
    protected LPSessionSelector createSimpleOperationSelector() {
        // This is the one operation kind that stays on SINGLE, as it does in every executor shown.
        return SINGLE;
    }

    @Override
    protected LPSessionSelector createRNGSelector() {
        return NEW;
    }

    @Override
    protected LPSessionSelector createDigestSelector() {
        return NEW;
    }

    @Override
    protected LPSessionSelector createSignSelector() {
        return NEW;
    }

    @Override
    protected LPSessionSelector createVerifySelector() {
        return NEW;
    }

    @Override
    protected LPSessionSelector createCreateObjectSelector() {
        return NEW;
    }

    @Override
    protected LPSessionSelector createDestroyObjectSelector() {
        return NEW;
    }

}
