/*
 * SHA-224 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha224RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha224RsaPssSignature() {
		super("SHA224withRSAandMGF1", "SHA-224");
	}

}
