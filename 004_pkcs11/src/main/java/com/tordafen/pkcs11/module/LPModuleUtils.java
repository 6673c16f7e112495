package com.tordafen.pkcs11.module;

import com.tordafen.commons.utils.OSUtils;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.FileUtilities;

import java.io.File;
import java.util.Collection;

/**
 * Some {@link LPModule} additional methods.
 */
public final class LPModuleUtils {

	/**
	 * Identification for a new instance of {@link LPModule}
	 */
	private static final String MODULE_PREFIX = "Module ";

	private static final String LIB_PREFIX = "lib";

	private LPModuleUtils() {}

	/**
	 * When a new instance of {@link LPModule} is created, this will be the default title description assigned:
	 * <p>
	 * This desccription prevents to be <code>null</code> or <code>empty</code>.
	 * @param description 
	 * @param nativeModuleFile 
	 * @return The default description if the argument is null or empty. Otherwise, the same description received in the argument.
	 */
	public static String createDefaultDescription(String description, File nativeModuleFile) {
		String realDescription = description;
		// Null or empty descriptions fall back to "Module " plus the file name, e.g. "Module
		// pkcs11.dll".
		if (ValidationUtils.isStringNullOrEmpty(realDescription)) {
			realDescription = createDefaultDescription(nativeModuleFile);
		}
		return realDescription;
	}

	/**
	 * Create the default title description depending onthe received file as argument
	 * @param nativeModuleFile Input file used to create the description
	 * @return The created default title description for the new instance of {@link LPModule}
	 */
	public static String createDefaultDescription(File nativeModuleFile) {
		return MODULE_PREFIX + nativeModuleFile.getName();
	}

	public static boolean contains(LPModule[] modules, LPModule module) {
		boolean found = false;
		for (int i=0; i<modules.length; i++) {
			if (modules[i].equals(module)){
				found = true;
				break;
			}
		}
		return found;
	}

	public static boolean contains(Collection<LPModuleManager> moduleManagers, LPModule searchedModule) {
		boolean found = false;
		for (LPModuleManager moduleManager:moduleManagers) {
			if (searchedModule.equals(moduleManager.getModule())){
				found = true;
				break;
			}
		}
		return found;
	}
	
	public static LPModule findByFileName(Collection<LPModule> modules, File moduleFile) {
		LPModule found = null;
		for (LPModule module:modules) {
			// Matching ignores case and directory, so same-named files in different folders match
			// the first module found.
			if (module.getName().equalsIgnoreCase(moduleFile.getName())) {
				found = module;
				break;
			}
		}
		return found;
	}

	public static String createIdentifier(File moduleFile) {
		String identifier = null;
		String nameWithoutExtension = FileUtilities.getNameWithoutExtension(moduleFile);
		// On Linux and macOS a leading "lib" is dropped, e.g. "libfoo.so" gives "foo"; elsewhere
		// "libfoo.dll" stays "libfoo".
		if (OSUtils.isLinux() || OSUtils.isMac()) {
			if (nameWithoutExtension.startsWith(LIB_PREFIX)) {
				identifier = nameWithoutExtension.substring(LIB_PREFIX.length());
			} else {
				identifier = nameWithoutExtension;
			}
		} else {
			identifier = nameWithoutExtension;
		}
		return identifier;
	}

}
