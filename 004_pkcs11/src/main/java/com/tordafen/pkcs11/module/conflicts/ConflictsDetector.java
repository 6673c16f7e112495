/*
 * Checks modules against conflict configurations: for each configured pair it looks up both names
 * among the modules and records a Conflict only when both are present, keeping configuration
 * order. The no-argument constructor uses PropertiesConflictConfigurationsLoader.loadDefault,
 * which gives an empty list on failure, so detection then finds nothing.
 */
package com.tordafen.pkcs11.module.conflicts;

import com.tordafen.pkcs11.module.LPModule;

import java.util.Collection;

public class ConflictsDetector {

	private ConflictConfigurations conflictConfigurations;

	public ConflictsDetector() {
		this(PropertiesConflictConfigurationsLoader.loadDefault());
	}

	public ConflictsDetector(
			ConflictConfigurations conflictConfigurations) {
		this.conflictConfigurations = conflictConfigurations;
	}

	public Conflicts detect(Collection<LPModule> moduleInfos) {
		Conflicts conflicts = new Conflicts();

		for (ConflictConfiguration conflictConfiguration : this.conflictConfigurations) {
			Conflict conflict = tryToDetect(moduleInfos, conflictConfiguration);
			if (conflict != null) {
				conflicts.add(conflict);
			}
		}

		return conflicts;
	}

	private Conflict tryToDetect(Collection<LPModule> moduleInfos,
			ConflictConfiguration conflictConfiguration) {
		Conflict conflict = null;
		LPModule firstModule = findModule(moduleInfos,
				conflictConfiguration.getFirstModuleName());
		if (firstModule != null) {
			LPModule secondModule = findModule(moduleInfos,
					conflictConfiguration.getSecondModuleName());
			if (secondModule != null) {
				conflict = new Conflict(conflictConfiguration.getConflictType(),
						firstModule, secondModule);
			}
		}

		return conflict;
	}

	/**
	 * Case-insensitive match on getName where the first match wins, so later duplicates are
	 * ignored. If a pair names one library twice, one module fills both sides.
	 */
	private LPModule findModule(
			Collection<LPModule> moduleInfos, String moduleName) {
		LPModule foundModule = null;

		for (LPModule moduleInfo : moduleInfos) {
			if (moduleInfo.getName().equalsIgnoreCase(moduleName)) {
				foundModule = moduleInfo;
				break;
			}
		}

		return foundModule;
	}

}
