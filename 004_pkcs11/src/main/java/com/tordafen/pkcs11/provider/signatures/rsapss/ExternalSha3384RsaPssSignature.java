/*
 * SHA3-384 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha3384RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha3384RsaPssSignature() {
		super("SHA3-384withRSAandMGF1", "SHA3-384");
	}

}
