/*
 * Token-backed SHA3-224 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA3224TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA3_224
    private static final Mechanism MECHANISM = Mechanism.get(693L);

    public SHA3224TokenMessageDigest() {
        super("SHA3-224");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
