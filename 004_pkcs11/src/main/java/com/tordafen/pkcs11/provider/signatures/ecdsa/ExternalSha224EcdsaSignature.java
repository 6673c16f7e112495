/*
 * Binds SHA224withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha224EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha224EcdsaSignature() {
		super("SHA224withECDSA");
	}
}
