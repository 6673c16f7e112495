/*
 * Token-backed RIPEMD160 digest: fixes the algorithm name and supplies the shared mechanism that
 * TokenMessageDigest uses to start each token digest.
 */
package com.tordafen.pkcs11.provider.digests;

import iaik.pkcs.pkcs11.Mechanism;

public class RIPEMD160TokenMessageDigest extends TokenMessageDigest {

    // CKM_RIPEMD160
    private static final Mechanism MECHANISM = Mechanism.get(576L);

    public RIPEMD160TokenMessageDigest() {
        super("RIPEMD160");
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
