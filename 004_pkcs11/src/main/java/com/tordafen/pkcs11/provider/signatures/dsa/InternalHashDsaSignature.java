/*
 * Base for the Internal DSA signers, which differ only in the algorithm name and the mechanism
 * code each subclass passes to the constructor.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;

import java.security.SignatureException;

abstract class InternalHashDsaSignature extends PKCS11Signature {

    /**
     * This field is assigned only in the constructor, and getMechanism wraps it in a Mechanism on
     * every call.
     */
    private long pkcs11MechanismCode;

    protected InternalHashDsaSignature(String algorithm, long pkcs11MechanismCode) {
        super(algorithm);
        this.pkcs11MechanismCode = pkcs11MechanismCode;
    }

    @Override
    public Mechanism getMechanism() {
        return Mechanism.get(pkcs11MechanismCode);
    }

    @Override
    protected byte[] pkcs11Sign() throws SignatureException {
        final byte[] signResult = super.pkcs11Sign();
        // The encoding step matches ExternalHashDsaSignature: rsToASN1 on the way out, and
        // asn1ToRS on the way in before the superclass verifies.
        return DSASignatureUtils.rsToASN1(signResult);
    }

    @Override
    protected boolean pkcs11Verify(byte[] signatureValue) throws SignatureException {
        return super.pkcs11Verify(DSASignatureUtils.asn1ToRS(signatureValue));
    }
}
