/*
 * Loads a module by turning a location string into a set of candidate files through a
 * PathEnumerator, then handing that set to LoadedModule. Subclasses only choose which enumerator
 * to pass in, so they all share this load logic.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.LoadedModule;
import com.tordafen.pkcs11.module.path.PathEnumerator;

import java.io.File;
import java.util.Set;

public abstract class AbstractPathsModuleLoader implements ModuleLoader {
	
	private static final LPLogger logger = LPLogger.getLogger(AbstractPathsModuleLoader.class);
	
	private PathEnumerator enumerator;
	
	/**
	 * load uses the enumerator without a null check, so a null enumerator makes load fail.
	 */
	protected AbstractPathsModuleLoader(PathEnumerator enumerator) {
		this.enumerator = enumerator;
	}
	
	@Override
	public LoadedModule load(String location) throws ModuleLoaderException {
		logger.debug("Enumerating paths by using " + this.enumerator.getClass().getName());
		Set<File> possibleFiles = this.enumerator.enumerate(location);
		logger.debug("Possible files from location [" + location + "] :" + possibleFiles);
		return LoadedModule.getInstance(possibleFiles); 
	}

}
