/*
 * SHA3-224 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha3224RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha3224RsaPssSignature() {
		super("SHA3-224withRSAandMGF1", "SHA3-224");
	}

}
