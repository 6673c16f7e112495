/*
 * Chooses POOL for every operation kind except simple operations, which use SINGLE. It differs
 * from LPDefaultSessionExecutor only in taking find-objects sessions from POOL.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

public class LPPoolSessionExecutor extends AbstractLPSessionExecutor {

    public LPPoolSessionExecutor(final LPToken token) {
        super(token);
    }

    @Override
    protected LPSessionSelector createFindObjectsSelector() {
        // The session that findObjectsInit returns is passed back into findObjects and
        // findObjectsFinal, so a whole search stays on whichever session this selector hands out.
        return POOL;
    }

    @Override
    protected LPSessionSelector createSimpleOperationSelector() {
        return SINGLE;
    }

    @Override
    protected LPSessionSelector createRNGSelector() {
        return POOL;
    }

    @Override
    protected LPSessionSelector createDigestSelector() {
        return POOL;
    }

    @Override
    protected LPSessionSelector createSignSelector() {
        return POOL;
    }

    @Override
    protected LPSessionSelector createVerifySelector() {
        return POOL;
    }

    @Override
    protected LPSessionSelector createCreateObjectSelector() {
        return POOL;
    }

    @Override
    protected LPSessionSelector createDestroyObjectSelector() {
        return POOL;
    }
}
