/*
 * Token-backed SHA-512/256 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA512256TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA512_256
    private static final Mechanism MECHANISM = Mechanism.get(76L);

    public SHA512256TokenMessageDigest() {
        super("SHA-512/256");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
