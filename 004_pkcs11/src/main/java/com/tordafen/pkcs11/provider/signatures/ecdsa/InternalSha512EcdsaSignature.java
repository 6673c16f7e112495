/*
 * Passes the name SHA512withECDSA and mechanism code 4166L to its parent.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class InternalSha512EcdsaSignature extends InternalHashEcdsaSignature {

	public InternalSha512EcdsaSignature() {
		super("SHA512withECDSA", 4166L);
	}

}
