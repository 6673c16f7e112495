/*
 * Generic RSASSA-PSS: SHA-1 until a PSSParameterSpec replaces it.
 */
package com.tordafen.pkcs11.provider.signatures.rsapss;

public class InternalRsaPssSignature extends InternalHashRsaPssSignature {

	public InternalRsaPssSignature() {
		super("RSASSA-PSS", null);
	}

}
