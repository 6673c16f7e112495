/*
 * Deletion result that reports, for the private key, the public key and the associated data,
 * whether each was found and whether each was destroyed, plus whether a lookup could be attempted
 * at all. Every flag defaults to false, so a flag that was never set reads the same as a negative
 * outcome. The flags are set independently, and nothing enforces that destroyed implies found.
 */
package com.tordafen.lpsam.operators.keypairdelete;

import com.tordafen.lpsam.operators.BaseOperationOutput;
import com.tordafen.lpsam.operators.IdHolder;

public class KeyPairDeletionOutput extends BaseOperationOutput {

	/**
	 * False both when lookup was impossible and when nothing set it; the found flags read false in
	 * either case.
	 */
	private boolean findPossible;

	private boolean privateKeyFound;
	private boolean privateKeyDestroyed;
	private boolean publicKeyFound;
	private boolean publicKeyDestroyed;
	private boolean dataFound;
	private boolean dataDestroyed;


	public KeyPairDeletionOutput() {
		super();
	}

	public KeyPairDeletionOutput(IdHolder operationId) {
		super(operationId);
	}

	public boolean isFindPossible() {
		return findPossible;
	}

	public void setFindPossible(boolean findPossible) {
		this.findPossible = findPossible;
	}

	public boolean isPrivateKeyFound() {
		return privateKeyFound;
	}

	public void setPrivateKeyFound(boolean privateKeyFound) {
		this.privateKeyFound = privateKeyFound;
	}

	public boolean isPrivateKeyDestroyed() {
		return privateKeyDestroyed;
	}

	public void setPrivateKeyDestroyed(boolean privateKeyDestroyed) {
		this.privateKeyDestroyed = privateKeyDestroyed;
	}

	public boolean isPublicKeyFound() {
		return publicKeyFound;
	}

	public void setPublicKeyFound(boolean publicKeyFound) {
		this.publicKeyFound = publicKeyFound;
	}

	public boolean isPublicKeyDestroyed() {
		return publicKeyDestroyed;
	}

	public void setPublicKeyDestroyed(boolean publicKeyDestroyed) {
		this.publicKeyDestroyed = publicKeyDestroyed;
	}

	public boolean isDataFound() {
		return dataFound;
	}

	public void setDataFound(boolean dataFound) {
		this.dataFound = dataFound;
	}

	public boolean isDataDestroyed() {
		return dataDestroyed;
	}

	public void setDataDestroyed(boolean dataDestroyed) {
		this.dataDestroyed = dataDestroyed;
	}
}
