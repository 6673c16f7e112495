/*
 * Names the external-hash RSA signature SHA3-384withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha3384RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha3384RsaSignature() {
		super("SHA3-384withRSA");
	}
}
