/*
 * Token-backed SHA-1 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA1TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA_1
    private static final Mechanism MECHANISM = Mechanism.get(544L);

    public SHA1TokenMessageDigest() {
        super("SHA-1");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }
}
