/*
 * Raw ECDSA under the name NONEwithECDSA, using the token's CKM_ECDSA mechanism and translating
 * between the token's concatenated r and s form and ASN.1 when signing and when verifying.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.PKCS11BufferingSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

import java.security.SignatureException;

public class NoneEcdsaSignature extends PKCS11BufferingSignature {

	public NoneEcdsaSignature() {
		super("NONEwithECDSA");
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(PKCS11Constants.CKM_ECDSA);
	}

	@Override
	protected byte[] pkcs11Sign() throws SignatureException {
		// CKM_ECDSA yields r and s as one concatenated array, and rsToASN1 re-encodes that array
		// so callers receive an ASN.1 signature instead of the token's raw form.
		byte[] signatureValue = super.pkcs11Sign();
		return DSASignatureUtils.rsToASN1(signatureValue);
	}

	@Override
	protected boolean pkcs11Verify(byte[] signatureValue) throws SignatureException {
		// Convert ASN1 signature to R and S concatenated value
		return super.pkcs11Verify(DSASignatureUtils.asn1ToRS(signatureValue));
	}

}
