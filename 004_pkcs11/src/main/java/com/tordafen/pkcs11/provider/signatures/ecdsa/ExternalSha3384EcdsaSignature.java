/*
 * Binds SHA3-384withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha3384EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha3384EcdsaSignature() {
		super("SHA3-384withECDSA");
	}
}
