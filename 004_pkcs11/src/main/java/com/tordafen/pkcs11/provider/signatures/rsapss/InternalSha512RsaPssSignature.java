/*
 * SHA-512 RSA-PSS with a fixed digest, using the combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha512RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha512RsaPssSignature() {
		super("SHA512withRSAandMGF1", "SHA-512");
	}

}
