/*
 * Generic RSASSA-PSS: SHA-1 until a PSSParameterSpec replaces it.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class ExternalRsaPssSignature extends ExternalHashRsaPssSignature {

	public ExternalRsaPssSignature() {
		super("RSASSA-PSS", null);
	}

}
