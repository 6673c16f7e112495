/*
 * Listed in the INTERNAL table; pairs SHA3-256withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha3256DsaSignature extends InternalHashDsaSignature {

    public InternalSha3256DsaSignature() {
        // CKM_DSA_SHA3_256
        super("SHA3-256withDSA", 25L);
    }
}
