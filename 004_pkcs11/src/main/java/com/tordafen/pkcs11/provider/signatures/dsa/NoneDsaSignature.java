/*
 * NONEwithDSA signer built on PKCS11BufferingSignature and listed only in the EXTERNAL table,
 * using the same DSA mechanism code as ExternalHashDsaSignature.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.PKCS11BufferingSignature;

import iaik.pkcs.pkcs11.Mechanism;

import java.security.SignatureException;

public class NoneDsaSignature extends PKCS11BufferingSignature {

    public NoneDsaSignature() {
        super("NONEwithDSA");
    }

    @Override
    public Mechanism getMechanism() {
        // CKM_DSA
        return Mechanism.get(17L);
    }

    @Override
    protected byte[] pkcs11Sign() throws SignatureException {
        final byte[] signatureValue = super.pkcs11Sign();
        // The value is converted with rsToASN1 for the caller, and pkcs11Verify applies asn1ToRS
        // to incoming values before the superclass checks them.
        return DSASignatureUtils.rsToASN1(signatureValue);
    }

    @Override
    protected boolean pkcs11Verify(byte[] signatureValue) throws SignatureException {
        return super.pkcs11Verify(DSASignatureUtils.asn1ToRS(signatureValue));
    }

}
