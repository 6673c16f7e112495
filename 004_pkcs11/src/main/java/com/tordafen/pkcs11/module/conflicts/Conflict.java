/*
 * Holds, without setters, a detected conflict: its type and the two modules matched for a
 * configured pair, in the pair's first and second order, as built by ConflictsDetector.
 */
package com.tordafen.pkcs11.module.conflicts;

import com.tordafen.pkcs11.module.LPModule;

public class Conflict {

	private ConflictType conflictType;

	private LPModule firstModule;

	private LPModule secondModule;

	public Conflict(ConflictType conflictType, LPModule firstModule,
			LPModule secondModule) {
		super();
		this.conflictType = conflictType;
		this.firstModule = firstModule;
		this.secondModule = secondModule;
	}

	public ConflictType getConflictType() {
		return conflictType;
	}

	public LPModule getFirstModule() {
		return firstModule;
	}

	public LPModule getSecondModule() {
		return secondModule;
	}

}
