/*
 * Binds SHA512withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha512EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha512EcdsaSignature() {
		super("SHA512withECDSA");
	}
}
