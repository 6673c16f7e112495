/*
 * Fixes the name SHA512withDSA; mechanism and encoding come from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha512DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha512DsaSignature() {
        super("SHA512withDSA");
    }

}
