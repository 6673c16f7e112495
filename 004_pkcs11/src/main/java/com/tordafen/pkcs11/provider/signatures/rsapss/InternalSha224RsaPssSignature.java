/*
 * SHA-224 RSA-PSS with a fixed digest, using the combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha224RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha224RsaPssSignature() {
		super("SHA224withRSAandMGF1", "SHA-224");
	}

}
