/*
 * Names the external-hash RSA signature SHA256withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha256RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha256RsaSignature() {
		super("SHA256withRSA");
	}
}
