/*
 * Names the external-hash RSA signature SHA3-224withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha3224RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha3224RsaSignature() {
		super("SHA3-224withRSA");
	}
}
