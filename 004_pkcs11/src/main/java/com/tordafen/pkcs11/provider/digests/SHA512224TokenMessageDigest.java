/*
 * Token-backed SHA-512/224 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA512224TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA512_224
    private static final Mechanism MECHANISM = Mechanism.get(72L);

    public SHA512224TokenMessageDigest() {
        super("SHA-512/224");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
