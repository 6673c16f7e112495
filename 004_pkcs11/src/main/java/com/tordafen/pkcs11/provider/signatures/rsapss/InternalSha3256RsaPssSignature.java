/*
 * SHA3-256 RSA-PSS with a fixed digest, using the token's combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha3256RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha3256RsaPssSignature() {
		super("SHA3-256withRSAandMGF1", "SHA3-256");
	}

}
