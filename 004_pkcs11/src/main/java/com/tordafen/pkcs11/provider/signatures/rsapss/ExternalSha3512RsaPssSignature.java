/*
 * SHA3-512 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS mechanism.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha3512RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha3512RsaPssSignature() {
		super("SHA3-512withRSAandMGF1", "SHA3-512");
	}

}
