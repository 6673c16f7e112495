/*
 * Fixes the name SHA224withDSA; everything else comes from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha224DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha224DsaSignature() {
        super("SHA224withDSA");
    }
}
