/*
 * Binds SHA3-224withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha3224EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha3224EcdsaSignature() {
		super("SHA3-224withECDSA");
	}
}
