/*
 * SHA3-224 RSA-PSS with a fixed digest, using the token's combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha3224RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha3224RsaPssSignature() {
		super("SHA3-224withRSAandMGF1", "SHA3-224");
	}

}
