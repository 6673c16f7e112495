/*
 * Binds SHA384withECDSA to ExternalHashEcdsaSignature, which converts between R|S and ASN.1.
 */
package com.tordafen.pkcs11.provider.signatures.ecdsa;

public class ExternalSha384EcdsaSignature extends ExternalHashEcdsaSignature {
	public ExternalSha384EcdsaSignature() {
		super("SHA384withECDSA");
	}
}
