/*
 * Static facade over one detector, built at class initialization from the default classpath
 * configuration and shared by all callers. hasConflicts runs a full detection and reports whether
 * it found anything.
 */
package com.tordafen.pkcs11.module.conflicts;

import com.tordafen.pkcs11.module.LPModule;

import java.util.Collection;

public final class ConflictsDetection {

	private ConflictsDetection() {
		super();
	}

	private static final ConflictsDetector DETECTOR = new ConflictsDetector();

	@SuppressWarnings("javadoc")
	public static boolean hasConflicts(
			Collection<LPModule> moduleInfos) {
		return detect(moduleInfos).hasConflicts();
	}

	@SuppressWarnings("javadoc")
	public static Conflicts detect(Collection<LPModule> moduleInfos) {
		return DETECTOR.detect(moduleInfos);
	}

}
