/*
 * Base for the External DSA signers: each asks the token for the same plain DSA mechanism and
 * differs only in the algorithm name it passes up.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.ExternalHashSignature;

import iaik.pkcs.pkcs11.Mechanism;

import java.security.SignatureException;

abstract class ExternalHashDsaSignature extends ExternalHashSignature {

    protected ExternalHashDsaSignature(String algorithm) {
        super(algorithm);
    }

    @Override
    public Mechanism getMechanism() {
        // CKM_DSA
        return Mechanism.get(17L);
    }

    @Override
    protected byte[] pkcs11Sign() throws SignatureException {
        final byte[] signResult = super.pkcs11Sign();
        // The token's result goes through rsToASN1 before reaching the caller, and pkcs11Verify
        // runs asn1ToRS before the superclass check, so callers see one encoding in both
        // directions.
        return DSASignatureUtils.rsToASN1(signResult);
    }

    @Override
    protected boolean pkcs11Verify(byte[] signatureValue) throws SignatureException {
        return super.pkcs11Verify(DSASignatureUtils.asn1ToRS(signatureValue));
    }
}
