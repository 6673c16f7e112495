/*
 * Names the external-hash RSA signature SHA1withRSA; all other behaviour is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha1RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha1RsaSignature() {
		super("SHA1withRSA");
	}
}
