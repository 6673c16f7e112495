/*
 * Binds SHA384withPLAIN-ECDSA to ExternalHashPlainEcdsaSignature; signatures stay in R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha384PlainEcdsaSignature extends ExternalHashPlainEcdsaSignature {
	public ExternalSha384PlainEcdsaSignature() {
		super("SHA384withPLAIN-ECDSA");
	}
}
