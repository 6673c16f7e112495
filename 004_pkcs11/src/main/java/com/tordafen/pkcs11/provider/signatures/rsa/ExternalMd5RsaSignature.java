/*
 * Names the external-hash RSA signature MD5withRSA; all other behaviour is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalMd5RsaSignature extends ExternalHashRsaSignature {

	public ExternalMd5RsaSignature() {
		super("MD5withRSA");
	}
}
