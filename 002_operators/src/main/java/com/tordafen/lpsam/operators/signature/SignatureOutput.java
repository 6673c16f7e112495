package com.tordafen.lpsam.operators.signature;

import com.tordafen.lpsam.operators.BaseOperationOutput;
import com.tordafen.lpsam.operators.IdHolder;

/**
 * Result of a signature request: the signature value made with the stored key pair.
 */
public class SignatureOutput extends BaseOperationOutput {

	private byte[] signatureValue;

	public SignatureOutput() {
		super();
	}

	public SignatureOutput(final IdHolder operationId) {
		super(operationId);
	}

	public byte[] getSignatureValue() {
		return signatureValue;
	}

	/**
	 * The array is stored as given, not copied, so later changes to it show in this output.
	 */
	public void setSignatureValue(final byte[] signatureValue) {
		this.signatureValue = signatureValue;
	}
}
