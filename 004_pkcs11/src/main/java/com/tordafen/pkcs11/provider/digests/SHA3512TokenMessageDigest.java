/*
 * Token-backed SHA3-512 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA3512TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA3_512
    private static final Mechanism MECHANISM = Mechanism.get(720L);

    public SHA3512TokenMessageDigest() {
        super("SHA3-512");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
