/*
 * Fixes the name SHA3-224withDSA; everything else comes from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha3224DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha3224DsaSignature() {
        super("SHA3-224withDSA");
    }

}
