/*
 * SHA3-256 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha3256RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha3256RsaPssSignature() {
		super("SHA3-256withRSAandMGF1", "SHA3-256");
	}

}
