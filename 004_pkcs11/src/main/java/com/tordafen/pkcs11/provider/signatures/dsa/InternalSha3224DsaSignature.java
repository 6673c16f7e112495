/*
 * Listed in the INTERNAL table; pairs SHA3-224withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha3224DsaSignature extends InternalHashDsaSignature {

    public InternalSha3224DsaSignature() {
        // CKM_DSA_SHA3_224
        super("SHA3-224withDSA", 24L);
    }
}
