/*
 * Fixes the name SHA3-256withDSA; mechanism and encoding come from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha3256DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha3256DsaSignature() {
        super("SHA3-256withDSA");
    }

}
