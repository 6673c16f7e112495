/*
 * Binds SHA3-256withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha3256EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha3256EcdsaSignature() {
		super("SHA3-256withECDSA");
	}
}
