/*
 * Binds SHA1withPLAIN-ECDSA to ExternalHashPlainEcdsaSignature; signatures stay in R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha1PlainEcdsaSignature extends ExternalHashPlainEcdsaSignature {
	public ExternalSha1PlainEcdsaSignature() {
		super("SHA1withPLAIN-ECDSA");
	}
}
