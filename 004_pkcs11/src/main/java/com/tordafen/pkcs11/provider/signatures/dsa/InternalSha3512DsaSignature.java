/*
 * Listed in the INTERNAL table; pairs SHA3-512withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha3512DsaSignature extends InternalHashDsaSignature {

    public InternalSha3512DsaSignature() {
        // CKM_DSA_SHA3_512
        super("SHA3-512withDSA", 27L);
    }
}
