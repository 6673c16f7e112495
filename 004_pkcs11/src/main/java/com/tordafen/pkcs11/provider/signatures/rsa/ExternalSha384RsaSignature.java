/*
 * Names the external-hash RSA signature SHA384withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha384RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha384RsaSignature() {
		super("SHA384withRSA");
	}
}
