/*
 * Binds SHA256withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha256EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha256EcdsaSignature() {
		super("SHA256withECDSA");
	}
}
