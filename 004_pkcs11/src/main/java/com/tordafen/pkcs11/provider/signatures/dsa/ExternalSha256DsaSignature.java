/*
 * Fixes the name SHA256withDSA; mechanism and encoding come from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha256DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha256DsaSignature() {
        super("SHA256withDSA");
    }

}
