/*
 * Module settings plus the map of locations the module loads from, built either from a module file
 * or from a registry key.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.pkcs11.module.LPModuleUtils;

import java.io.File;

public class ModuleLoadingOptions extends ModuleOptions {

	private ModuleLocations locations;

	public static ModuleLoadingOptions getInstanceFromFile(File moduleFile) {
		// The file's own name becomes the display name; for example, a file named mod.so gives the
		// name mod.so.
		return getInstanceFromFile(moduleFile, moduleFile.getName());
	}

	public static ModuleLoadingOptions getInstanceFromFile(File moduleFile, String name) {
		String identifier = LPModuleUtils.createIdentifier(moduleFile);
		ModuleLocations moduleLocations = ModuleLocations.getInstanceFromFile(moduleFile);
		return new ModuleLoadingOptions(moduleLocations, identifier, name);
	}

	public static ModuleLoadingOptions getInstanceFromRegistry(String regKey, String identifier, String name) {
		ModuleLocations moduleLocations = ModuleLocations.getInstanceFromRegistry(regKey);
		return new ModuleLoadingOptions(moduleLocations, identifier, name);
	}

	public ModuleLoadingOptions(ModuleLoadingOptions options) {
		super(options);
		// Copies the location entries into a new map, so later changes to one object's locations
		// don't show in the other. A null locations map throws here.
		this.locations = new ModuleLocations(options.locations);
	}

	public ModuleLoadingOptions(ModuleLocations locations, String identifier, String name) {
		super(identifier, name);
		// Stored as given, not copied, so this object shares the map with the caller.
		this.locations = locations;
	}

	public ModuleLocations getLocations() {
		return locations;
	}

}
