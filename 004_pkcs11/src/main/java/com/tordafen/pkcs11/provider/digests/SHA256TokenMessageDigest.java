/*
 * Token-backed SHA-256 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA256TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA256
    private static final Mechanism MECHANISM = Mechanism.get(592L);

    public SHA256TokenMessageDigest() {
        super("SHA-256");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
