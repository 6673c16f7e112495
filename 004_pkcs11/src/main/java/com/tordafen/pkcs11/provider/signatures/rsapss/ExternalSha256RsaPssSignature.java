/*
 * SHA-256 RSA-PSS with a fixed digest over plain CKM_RSA_PKCS_PSS.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalSha256RsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalSha256RsaPssSignature() {
		super("SHA256withRSAandMGF1", "SHA-256");
	}

}
