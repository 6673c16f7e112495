/*
 * SHA-1 RSA-PSS with a fixed digest, using the combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha1RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha1RsaPssSignature() {
		super("SHA1withRSAandMGF1", "SHA-1");
	}

}
