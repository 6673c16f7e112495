/*
 * Uses InternalHashEcdsaSignature with a literal mechanism code instead of a PKCS11Constants
 * field.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class InternalSha3224EcdsaSignature extends InternalHashEcdsaSignature {
	public InternalSha3224EcdsaSignature() {
		super("SHA3-224withECDSA", 0x00001047L);
	}
}
