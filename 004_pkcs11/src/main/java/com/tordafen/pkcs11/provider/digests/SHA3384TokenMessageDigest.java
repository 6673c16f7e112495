/*
 * Token-backed SHA3-384 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA3384TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA3_384
    private static final Mechanism MECHANISM = Mechanism.get(704L);

    public SHA3384TokenMessageDigest() {
        super("SHA3-384");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
