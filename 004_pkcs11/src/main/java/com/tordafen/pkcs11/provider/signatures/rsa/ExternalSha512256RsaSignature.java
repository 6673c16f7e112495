/*
 * Names the external-hash RSA signature SHA512/256withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalSha512256RsaSignature extends ExternalHashRsaSignature {

	public ExternalSha512256RsaSignature() {
		super("SHA512/256withRSA");
	}
}
