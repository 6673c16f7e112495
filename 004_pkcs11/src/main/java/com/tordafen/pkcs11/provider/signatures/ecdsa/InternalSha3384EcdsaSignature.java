/*
 * Uses InternalHashEcdsaSignature with a literal mechanism code instead of a PKCS11Constants
 * field.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class InternalSha3384EcdsaSignature extends InternalHashEcdsaSignature {
	public InternalSha3384EcdsaSignature() {
		super("SHA3-384withECDSA", 0x00001049L);
	}
}
