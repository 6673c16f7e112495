/*
 * Names the external-hash RSA signature SHA3-512withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha3512RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha3512RsaSignature() {
		super("SHA3-512withRSA");
	}
}
