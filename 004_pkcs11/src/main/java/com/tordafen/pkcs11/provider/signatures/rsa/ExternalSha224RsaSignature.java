/*
 * Names the external-hash RSA signature SHA224withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha224RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha224RsaSignature() {
		super("SHA224withRSA");
	}
}
