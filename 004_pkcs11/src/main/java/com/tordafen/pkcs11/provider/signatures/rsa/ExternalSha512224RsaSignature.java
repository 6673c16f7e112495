/*
 * Names the external-hash RSA signature SHA512/224withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha512224RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha512224RsaSignature() {
		super("SHA512/224withRSA");
	}
}
