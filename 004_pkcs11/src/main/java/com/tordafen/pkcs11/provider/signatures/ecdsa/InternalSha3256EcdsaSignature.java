/*
 * Uses InternalHashEcdsaSignature with a literal mechanism code instead of a PKCS11Constants
 * field.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class InternalSha3256EcdsaSignature extends InternalHashEcdsaSignature {
	public InternalSha3256EcdsaSignature() {
		super("SHA3-256withECDSA", 0x00001048L);
	}
}
