/*
 * Token-backed SHA-512 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA512TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA512
    private static final Mechanism MECHANISM = Mechanism.get(624L);

    public SHA512TokenMessageDigest() {
        super("SHA-512");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
