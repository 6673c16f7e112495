/*
 * Listed in the INTERNAL table; pairs SHA224withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha224DsaSignature extends InternalHashDsaSignature {

    public InternalSha224DsaSignature() {
        // CKM_DSA_SHA224
        super("SHA224withDSA", 19L);
    }
}
