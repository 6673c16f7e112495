/*
 * Uses the token's CKM_ECDSA_SHA1 mechanism, and InternalHashEcdsaSignature converts R|S to and
 * from ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class InternalSha1EcdsaSignature extends InternalHashEcdsaSignature {
	public InternalSha1EcdsaSignature() {
		super("SHA1withECDSA", PKCS11Constants.CKM_ECDSA_SHA1);
	}
}
