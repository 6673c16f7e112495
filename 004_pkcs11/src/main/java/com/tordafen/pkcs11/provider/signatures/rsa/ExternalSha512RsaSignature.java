/*
 * Names the external-hash RSA signature SHA512withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha512RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha512RsaSignature() {
		super("SHA512withRSA");
	}
}
