/*
 * Listed in the INTERNAL table; pairs SHA1withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha1DsaSignature extends InternalHashDsaSignature {

    public InternalSha1DsaSignature() {
        // CKM_DSA_SHA1
        super("SHA1withDSA", 18L);
    }
}
