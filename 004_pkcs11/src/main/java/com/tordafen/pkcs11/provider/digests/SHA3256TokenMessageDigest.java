/*
 * Token-backed SHA3-256 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA3256TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA3_256
    private static final Mechanism MECHANISM = Mechanism.get(688L);

    public SHA3256TokenMessageDigest() {
        super("SHA3-256");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
