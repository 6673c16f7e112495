/*
 * SHA-384 RSA-PSS with a fixed digest, using the combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha384RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha384RsaPssSignature() {
		super("SHA384withRSAandMGF1", "SHA-384");
	}

}
