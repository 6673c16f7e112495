/*
 * Listed in the INTERNAL table; pairs SHA256withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha256DsaSignature extends InternalHashDsaSignature {

    public InternalSha256DsaSignature() {
        // CKM_DSA_SHA256
        super("SHA256withDSA", 20L);
    }
}
