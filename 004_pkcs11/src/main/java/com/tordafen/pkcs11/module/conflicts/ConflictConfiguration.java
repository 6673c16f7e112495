/*
 * Declares that two libraries conflict with a given type. The loader stores names already mapped
 * to platform library file names, and ConflictsDetector compares them case-insensitively with
 * module names. Values are set only in the constructor.
 */
package com.tordafen.pkcs11.module.conflicts;

@SuppressWarnings("javadoc")
public class ConflictConfiguration {

	private ConflictType conflictType;
	private String firstModuleName;
	private String secondModuleName;

	@SuppressWarnings("javadoc")
	public ConflictConfiguration(ConflictType conflictType,
			String firstModuleName, String secondModuleName) {
		super();
		this.conflictType = conflictType;
		this.firstModuleName = firstModuleName;
		this.secondModuleName = secondModuleName;
	}

	@SuppressWarnings("javadoc")
	public ConflictType getConflictType() {
		return conflictType;
	}

	@SuppressWarnings("javadoc")
	public String getFirstModuleName() {
		return firstModuleName;
	}

	@SuppressWarnings("javadoc")
	public String getSecondModuleName() {
		return secondModuleName;
	}

}
