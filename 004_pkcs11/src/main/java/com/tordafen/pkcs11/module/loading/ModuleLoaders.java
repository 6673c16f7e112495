/*
 * Insertion-ordered map from a location key to the loader that handles that kind of location.
 */
package com.tordafen.pkcs11.module.loading;

import java.util.LinkedHashMap;

public class ModuleLoaders extends LinkedHashMap<String, ModuleLoader>{

	private static final long serialVersionUID = 1L;
	
	public static final ModuleLoaders newAdaptativeOSModuleLoaders() {
		ModuleLoaders moduleLoaders = new ModuleLoaders();
		// Uses the key under which ModuleLocations stores a path, so a path entry leads to the
		// file loader.
		moduleLoaders.put(ModuleLoadingOptionsFormat.PKCS11_NATIVE_MODULE, FileModuleLoader.INSTANCE);
		return moduleLoaders;
	}

}
