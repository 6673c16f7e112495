/*
 * Pairs the bytes to be signed with the OID of their digest algorithm; both are stored as given.
 */
package com.tordafen.lpsam.provider;

class SignatureUpdateOutput {

	private String digestAlgorithmOID;
	private byte[] data;
	
	SignatureUpdateOutput(String digestAlgorithmOID, byte[] toBeSigned) {
		this.digestAlgorithmOID = digestAlgorithmOID;
		this.data = toBeSigned;
	}

	String getDigestAlgorithmOID() {
		return digestAlgorithmOID;
	}

	byte[] getData() {
		return data;
	}
	
}
