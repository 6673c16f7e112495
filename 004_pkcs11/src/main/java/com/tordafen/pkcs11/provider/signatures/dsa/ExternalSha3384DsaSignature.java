/*
 * Fixes the name SHA3-384withDSA; everything else comes from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha3384DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha3384DsaSignature() {
        super("SHA3-384withDSA");
    }

}
