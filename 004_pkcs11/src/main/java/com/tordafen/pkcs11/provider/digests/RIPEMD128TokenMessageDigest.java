/*
 * Token-backed RIPEMD128 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class RIPEMD128TokenMessageDigest extends TokenMessageDigest {

    // CKM_RIPEMD128
    private static final Mechanism MECHANISM = Mechanism.get(560L);

    public RIPEMD128TokenMessageDigest() {
        super("RIPEMD128");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
