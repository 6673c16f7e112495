/*
 * ArrayList of detected Conflict objects; hasConflicts is true when it holds any.
 */
package com.tordafen.pkcs11.module.conflicts;

import java.util.ArrayList;

public class Conflicts extends ArrayList<Conflict> {

	private static final long serialVersionUID = 1L;

	public boolean hasConflicts() {
		return !isEmpty();
	}
}
