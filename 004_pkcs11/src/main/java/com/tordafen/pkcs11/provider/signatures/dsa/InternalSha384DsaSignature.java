/*
 * Listed in the INTERNAL table; pairs SHA384withDSA with its own mechanism code.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class InternalSha384DsaSignature extends InternalHashDsaSignature {

    public InternalSha384DsaSignature() {
        // CKM_DSA_SHA384
        super("SHA384withDSA", 21L);
    }

}
