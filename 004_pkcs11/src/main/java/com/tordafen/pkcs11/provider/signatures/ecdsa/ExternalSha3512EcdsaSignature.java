/*
 * Binds SHA3-512withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha3512EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha3512EcdsaSignature() {
		super("SHA3-512withECDSA");
	}
}
