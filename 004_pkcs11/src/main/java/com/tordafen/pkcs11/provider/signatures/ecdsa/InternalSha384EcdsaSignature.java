/*
 * Uses the token's CKM_ECDSA_SHA384 mechanism, and InternalHashEcdsaSignature converts R|S to and
 * from ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

import iaik.pkcs.pkcs11.wrapper.PKCS11Constants;

public class InternalSha384EcdsaSignature extends InternalHashEcdsaSignature {
	public InternalSha384EcdsaSignature() {
		super("SHA384withECDSA", PKCS11Constants.CKM_ECDSA_SHA384);
	}
}
