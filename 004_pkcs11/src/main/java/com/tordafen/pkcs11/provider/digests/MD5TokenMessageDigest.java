/*
 * Token-backed MD5 digest whose algorithm name comes from the LP7MessageDigestAlgorithm constant;
 * its one shared mechanism is what TokenMessageDigest starts each token digest with.
 */
package com.tordafen.pkcs11.provider.digests;

import com.tordafen.commons.algorithm.LP7MessageDigestAlgorithm;

import iaik.pkcs.pkcs11.Mechanism;

public class MD5TokenMessageDigest extends TokenMessageDigest {

    // CKM_MD5
    private static final Mechanism MECHANISM = Mechanism.get(528L);

    public MD5TokenMessageDigest() {
        super(LP7MessageDigestAlgorithm.MD5.getAlgorithmName());
    }

    @Override
    public Mechanism getMechanism() {
        return MECHANISM;
    }

}
