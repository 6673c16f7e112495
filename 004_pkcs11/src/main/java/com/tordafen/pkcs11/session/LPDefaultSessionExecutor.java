/*
 * Chooses SINGLE for object searches and simple operations, and POOL for random generation,
 * digest, sign, verify, object creation and object destruction. LPSessionExecutorFactory builds
 * this executor for DEFAULT, for a null type and for any unmatched type.
 */
package com.tordafen.pkcs11.session;

import com.tordafen.pkcs11.token.LPToken;

public class LPDefaultSessionExecutor extends AbstractLPSessionExecutor {

    public LPDefaultSessionExecutor(final LPToken token) {
        super(token);
    }

    @Override
    protected LPSessionSelector createFindObjectsSelector() {
        // Unlike LPPoolSessionExecutor, searches stay on SINGLE here rather than POOL.
        return SINGLE;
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
