/*
 * SHA3-512 RSA-PSS with a fixed digest, using the token's combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha3512RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha3512RsaPssSignature() {
		super("SHA3-512withRSAandMGF1", "SHA3-512");
	}

}
