/*
 * Fixes the name SHA384withDSA; everything else comes from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha384DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha384DsaSignature() {
        super("SHA384withDSA");
    }

}
