/*
 * Listed in the INTERNAL table; pairs SHA3-384withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha3384DsaSignature extends InternalHashDsaSignature {

    public InternalSha3384DsaSignature() {
        // CKM_DSA_SHA3_384
        super("SHA3-384withDSA", 26L);
    }
}
