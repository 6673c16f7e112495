/*
 * Insertion-ordered map of where a module can be found, with fixed keys for a file path and a
 * registry key. Each put method replaces any earlier value under its key.
 */
package com.tordafen.pkcs11.module.loading;

import java.io.File;
import java.util.LinkedHashMap;

public class ModuleLocations extends LinkedHashMap<String, String> {

	private static final long serialVersionUID = 1L;
	
	public static ModuleLocations getInstanceFromFile(File moduleFile) {
		ModuleLocations moduleLocations = new ModuleLocations();
		moduleLocations.putPathLocation(moduleFile);
		return moduleLocations;
	}

	public static ModuleLocations getInstanceFromRegistry(String regKey) {
		ModuleLocations moduleLocations = new ModuleLocations();
		moduleLocations.putRegistryLocation(regKey);
		return moduleLocations;
	}

	
	public ModuleLocations() {
	}

	public ModuleLocations(ModuleLocations locations) {
		// Shallow copy of the entries; a null argument throws NullPointerException.
		this.putAll(locations);
	}

	public String getPathLocation() {
		return get(ModuleLoadingOptionsFormat.PKCS11_NATIVE_MODULE);
	}
	
	public void putPathLocation(File file) {
		// Stores the absolute path, so a relative file is resolved against the working directory
		// at the time of this call.
		putPathLocation(file.getAbsolutePath());
	}

	public void putPathLocation(String path) {
		put(ModuleLoadingOptionsFormat.PKCS11_NATIVE_MODULE, path);
	}
	
	public String getRegistryLocation() {
		return get(ModuleLoadingOptionsFormat.PKCS11_NATIVE_PATH_REGKEY);
	}

	public void putRegistryLocation(String regKey) {
		put(ModuleLoadingOptionsFormat.PKCS11_NATIVE_PATH_REGKEY, regKey);
	}

}
