/*
 * Fixes the name SHA3-512withDSA; mechanism and encoding come from ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

public class ExternalSha3512DsaSignature extends ExternalHashDsaSignature {

    public ExternalSha3512DsaSignature() {
        super("SHA3-512withDSA");
    }

}
