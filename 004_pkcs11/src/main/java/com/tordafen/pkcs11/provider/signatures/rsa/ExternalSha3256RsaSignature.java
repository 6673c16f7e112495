/*
 * Names the external-hash RSA signature SHA3-256withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha3256RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha3256RsaSignature() {
		super("SHA3-256withRSA");
	}
}
