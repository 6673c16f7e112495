/*
 * Binds SHA224withPLAIN-ECDSA to ExternalHashPlainEcdsaSignature; signatures stay in R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha224PlainEcdsaSignature extends ExternalHashPlainEcdsaSignature {
	public ExternalSha224PlainEcdsaSignature() {
		super("SHA224withPLAIN-ECDSA");
	}
}
