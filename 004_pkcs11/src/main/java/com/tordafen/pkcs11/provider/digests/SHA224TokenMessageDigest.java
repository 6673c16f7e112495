/*
 * Token-backed SHA-224 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class SHA224TokenMessageDigest extends TokenMessageDigest {

    // CKM_SHA224
    private static final Mechanism MECHANISM = Mechanism.get(597L);

    public SHA224TokenMessageDigest() {
        super("SHA-224");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
