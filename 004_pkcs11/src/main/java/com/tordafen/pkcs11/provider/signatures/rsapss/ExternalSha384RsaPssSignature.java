/*
 * SHA-384 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha384RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha384RsaPssSignature() {
		super("SHA384withRSAandMGF1", "SHA-384");
	}

}
