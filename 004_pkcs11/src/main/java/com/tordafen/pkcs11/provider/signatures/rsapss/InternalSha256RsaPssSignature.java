/*
 * SHA-256 RSA-PSS with a fixed digest, using the combined mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalSha256RsaPssSignature extends InternalHashRsaPssSignature {

	public InternalSha256RsaPssSignature() {
		super("SHA256withRSAandMGF1", "SHA-256");
	}

}
