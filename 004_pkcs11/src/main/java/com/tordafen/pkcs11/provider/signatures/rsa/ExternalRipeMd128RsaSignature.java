/*
 * Names the external-hash RSA signature RIPEMD128withRSA; everything else is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalRipeMd128RsaSignature extends ExternalHashRsaSignature {

	public ExternalRipeMd128RsaSignature() {
		super("RIPEMD128withRSA");
	}
}
