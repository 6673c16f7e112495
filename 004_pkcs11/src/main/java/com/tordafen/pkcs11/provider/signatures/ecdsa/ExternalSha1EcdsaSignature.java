/*
 * Binds SHA1withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha1EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha1EcdsaSignature() {
		super("SHA1withECDSA");
	}
}
