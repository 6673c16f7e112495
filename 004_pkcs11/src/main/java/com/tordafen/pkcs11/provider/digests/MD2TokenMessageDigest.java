/*
 * Token-backed MD2 digest: fixes the algorithm name "MD2" and supplies the one shared mechanism
 * that TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class MD2TokenMessageDigest extends TokenMessageDigest {

    // CKM_MD2
    private static final Mechanism MECHANISM = Mechanism.get(512L);

    public MD2TokenMessageDigest() {
        super("MD2");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
