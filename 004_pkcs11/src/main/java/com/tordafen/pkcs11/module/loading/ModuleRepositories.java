/*
 * Builds a module from each set of loading options in a repository, skipping any that fail.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.LPModule;

import java.util.Collection;
import java.util.LinkedHashSet;

public final class ModuleRepositories {
	
	private static final LPLogger logger = LPLogger.getLogger(ModuleRepositories.class);
	
	
	private ModuleRepositories(){
	}
	
	public static Collection<LPModule> loadFromRepository(ModulesRepository modulesRepository) {
		// Keeps the repository's order and drops a module equal to one already added.
		Collection<LPModule> modules = new LinkedHashSet<LPModule>();
		ModuleLoadingOptions[] moduleLoadingOptions = modulesRepository.getModules();
		for (int i = 0; i < moduleLoadingOptions.length; i++) {
			try {
				modules.add(LPModule.getInstance(moduleLoadingOptions[i]));
			} catch (Exception e) {
				// Logs the failure and moves on, so one bad entry doesn't stop the rest; the
				// result can be smaller than the repository, or empty.
				logger.error(e.getMessage(), e);
			}
		}
		return modules;
	}

}
