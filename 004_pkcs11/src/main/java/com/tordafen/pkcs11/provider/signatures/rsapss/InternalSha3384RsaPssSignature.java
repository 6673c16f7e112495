/*
 * SHA3-384 RSA-PSS with a fixed digest, using the token's combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha3384RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha3384RsaPssSignature() {
		super("SHA3-384withRSAandMGF1", "SHA3-384");
	}

}
