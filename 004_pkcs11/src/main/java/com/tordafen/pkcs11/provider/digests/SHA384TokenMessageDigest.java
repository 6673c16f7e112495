/*
 * Token-backed SHA-384 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA384TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA384
    private static final Mechanism MECHANISM = Mechanism.get(608L);

    public SHA384TokenMessageDigest() {
        super("SHA-384");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
