/*
 * Fixes the name SHA1withDSA; mechanism and encoding come from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha1DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha1DsaSignature() {
        super("SHA1withDSA");
    }

}
