/*
 * Uses InternalHashEcdsaSignature with a literal mechanism code instead of a PKCS11Constants
 * field.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class InternalSha3512EcdsaSignature extends InternalHashEcdsaSignature {
	public InternalSha3512EcdsaSignature() {
		super("SHA3-512withECDSA", 0x0000104AL);
	}
}
