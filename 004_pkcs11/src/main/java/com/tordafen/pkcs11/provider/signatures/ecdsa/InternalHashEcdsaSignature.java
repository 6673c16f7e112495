package com.tordafen.pkcs11.provider.signatures.ecdsa;

import com.tordafen.commons.provider.signatures.dsa.DSASignatureUtils;
import com.tordafen.pkcs11.provider.signatures.PKCS11Signature;

import iaik.pkcs.pkcs11.Mechanism;

import java.security.SignatureException;

/**
 * The token hashes and signs in one mechanism chosen by the subclass. R|S is converted to and from
 * ASN.1, as in the external variant.
 */
abstract class InternalHashEcdsaSignature extends PKCS11Signature {
	/**
	 * This is set once in the constructor, and getMechanism builds a Mechanism from it on every
	 * call.
	 */
	private long pkcs11MechanismCode;

	protected InternalHashEcdsaSignature(String algorithm, long pkcs11MechanismCode) {
		super(algorithm);
		this.pkcs11MechanismCode = pkcs11MechanismCode;
	}

	@Override
	public Mechanism getMechanism() {
		return Mechanism.get(pkcs11MechanismCode);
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
