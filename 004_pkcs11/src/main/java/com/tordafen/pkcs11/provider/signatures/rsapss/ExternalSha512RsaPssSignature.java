/*
 * SHA-512 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha512RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha512RsaPssSignature() {
		super("SHA512withRSAandMGF1", "SHA-512");
	}

}
