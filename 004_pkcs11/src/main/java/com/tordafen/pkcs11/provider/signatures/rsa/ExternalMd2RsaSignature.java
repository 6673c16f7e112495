/*
 * Names the external-hash RSA signature MD2withRSA; all other behaviour is inherited.
 */
package com.tordafen.pkcs11.provider.signatures.rsa;

public class ExternalMd2RsaSignature extends ExternalHashRsaSignature {

	public ExternalMd2RsaSignature() {
		super("MD2withRSA");
	}
}
