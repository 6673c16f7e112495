/*
 * SHA-1 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha1RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha1RsaPssSignature() {
		super("SHA1withRSAandMGF1", "SHA-1");
	}

}
