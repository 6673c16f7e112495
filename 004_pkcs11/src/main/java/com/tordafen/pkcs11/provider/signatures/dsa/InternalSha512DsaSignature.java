/*
 * Listed in the INTERNAL table; pairs SHA512withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha512DsaSignature extends InternalHashDsaSignature {

    public InternalSha512DsaSignature() {
        // CKM_DSA_SHA512
        super("SHA512withDSA", 22L);
    }

}
