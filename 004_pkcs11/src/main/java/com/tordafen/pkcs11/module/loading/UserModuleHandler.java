/*
 * Keeps modules described by properties files in a modules directory, both in memory and on disk.
 * The constructor reads each listed file into a module, keyed by module name. addModule writes a
 * module's properties to its file before recording it, and removeModule deletes the file before
 * dropping it. getModules hands out a copy of the current modules.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.pkcs11.module.LPModule;
import com.tordafen.pkcs11.module.LPModulesHandler;
import com.tordafen.pkcs11.module.ModulesHandlerException;
import com.tordafen.pkcs11.module.loading.properties.ModulesDirectoryUtils;
import com.tordafen.pkcs11.module.loading.properties.PropertiesModuleLoadingOptionsReader;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class UserModuleHandler implements LPModulesHandler {

	private static final LPLogger logger = LPLogger.getLogger(UserModuleHandler.class);

	/**
	 * Keyed by module name in insertion order; a later module with the same name replaces the
	 * earlier one.
	 */
	private Map<String, LPModule> modules;

	private PropertiesModuleLoadingOptionsReader reader;

	public UserModuleHandler() {
		this.modules = new LinkedHashMap<String, LPModule>();
		this.reader = new PropertiesModuleLoadingOptionsReader();

		File[] files = ModulesDirectoryUtils.listFiles();
		// The directory is read only here, so file changes made later outside this handler are not
		// picked up.
		loadModulesFromFiles(files);
	}

	private void loadModulesFromFiles(File[] files) {
		for (int i = 0; i < files.length; i++) {
			loadModuleFromPropertiesFile(files[i]);
		}

	}

	private void loadModuleFromPropertiesFile(File file) {
		try {
			ModuleLoadingOptions options = this.reader.read(new InputFileSource(file));
			LPModule moduleInfo = LPModule.getInstance(options);
			modules.put(moduleInfo.getModuleName(), moduleInfo);
		} catch (Exception e) {
			// A file that can't be read or turned into a module is logged and skipped, so one bad
			// file doesn't stop the rest.
			logger.error("Cannot load module from property file " + file.getName(), e);
		}
	}

	@Override
	public void addModule(LPModule module) throws ModulesHandlerException {
		try {
			Properties properties = module.getProperties();
			String moduleName = module.getModuleName();
			File file = ModulesDirectoryUtils.locateModuleFile(moduleName);
			// Saved before the map is updated, so if writing fails the map stays unchanged and the
			// error is rethrown wrapped.
			PropertiesUtils.save(properties, null, file);
			modules.put(moduleName, module);
		} catch (Exception e) {
			throw new ModulesHandlerException(e.getMessage(), e);
		}
	}

	@Override
	public void removeModule(LPModule module) {
		try {
			String moduleName = module.getModuleName();
			File file = ModulesDirectoryUtils.locateModuleFile(moduleName);
			// Deleted before the map is updated; if deletion fails, for example because the file
			// does not exist, the module stays in the map and only a warning is logged.
			Files.delete(file.toPath());
			modules.remove(moduleName);
		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
		}
	}

	@Override
	public Collection<LPModule> getModules() {
		// Returns a copy, so callers can't change the handler's map through it.
		return new ArrayList<LPModule>(this.modules.values());
	}

}
