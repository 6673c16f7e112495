/*
 * Binds SHA512withPLAIN-ECDSA to ExternalHashPlainEcdsaSignature; signatures stay in R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha512PlainEcdsaSignature extends ExternalHashPlainEcdsaSignature {
	public ExternalSha512PlainEcdsaSignature() {
		super("SHA512withPLAIN-ECDSA");
	}
}
