package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.ExternalHashSignature;

import iaik.pkcs.pkcs11.Mechanism;
import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

import java.security.SignatureException;

/**
 * Signs with plain CKM_ECDSA and converts between the token's R|S bytes and ASN.1.
 */
abstract class ExternalHashEcdsaSignature extends ExternalHashSignature {
	protected ExternalHashEcdsaSignature(String algorithm) {
		super(algorithm);
	}

	@Override
	public Mechanism getMechanism() {
		// CKM_ECDSA does no hashing, so the digest named by the algorithm must exist before the
		// data reaches the token.
		return Mechanism.get(PKCS11Constants.CKM_ECDSA);
	}

	@Override
	protected byte[] pkcs11Sign() throws SignatureException {
		byte[] signResult = super.pkcs11Sign();

		// PKCS#11 da las firmas en formato R|S en binario,
		// debemos dar la versión asn.1 (r/s como enteros)
		return DSASignatureUtils.rsToASN1(signResult);
	}

	@Override
	protected boolean pkcs11Verify(byte[] signatureValue) throws SignatureException {
		// PKCS#11 espera la firma en formato R|S en binario,
		// debemos convertir la versión asn.1 (r/s como enteros) a R|S
		return super.pkcs11Verify(DSASignatureUtils.asn1ToRS(signatureValue));
	}
}
