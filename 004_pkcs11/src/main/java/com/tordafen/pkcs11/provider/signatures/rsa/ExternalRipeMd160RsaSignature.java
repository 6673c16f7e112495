/*
 * Names the external-hash RSA signature RIPEMD160withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalRipeMd160RsaSignature extends ExternalHashRsaSignature {

	public ExternalRipeMd160RsaSignature() {
		super("RIPEMD160withRSA");
	}
}
