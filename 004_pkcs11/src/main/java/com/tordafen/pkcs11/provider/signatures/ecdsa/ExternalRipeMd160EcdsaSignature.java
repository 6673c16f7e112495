/*
 * Binds RIPEMD160withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalRipeMd160EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalRipeMd160EcdsaSignature() {
		super("RIPEMD160withECDSA");
	}
}
