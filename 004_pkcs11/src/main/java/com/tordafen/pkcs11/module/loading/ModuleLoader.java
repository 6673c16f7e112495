/*
 * Contract for turning a location string into a loaded module.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.pkcs11.module.LoadedModule;

public interface ModuleLoader {

	LoadedModule load(String location) throws ModuleLoaderException;
	
}
