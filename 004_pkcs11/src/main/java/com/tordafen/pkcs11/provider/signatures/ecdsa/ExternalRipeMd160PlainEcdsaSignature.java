/*
 * Binds RIPEMD160withPLAIN-ECDSA to ExternalHashPlainEcdsaSignature, which leaves signatures in
 * R|S form.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalRipeMd160PlainEcdsaSignature extends ExternalHashPlainEcdsaSignature {
	public ExternalRipeMd160PlainEcdsaSignature() {
		super("RIPEMD160withPLAIN-ECDSA");
	}
}
