/*
 * Binds SHA256withPLAIN-ECDSA to ExternalHashPlainEcdsaSignature; signatures stay in R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha256PlainEcdsaSignature extends ExternalHashPlainEcdsaSignature {
	public ExternalSha256PlainEcdsaSignature() {
		super("SHA256withPLAIN-ECDSA");
	}
}
