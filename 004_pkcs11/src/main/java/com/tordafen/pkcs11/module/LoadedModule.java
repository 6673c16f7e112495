/*
 * Loads native PKCS#11 libraries through the IAIK wrapper, pairing each wrapper module with its
 * file. The file-based factory caches one instance per File in a static concurrent map and reuses
 * it on later calls. The location-based factory asks each loader from ModuleLoaders in turn and
 * keeps the first non-null result. Both gather failures and end in checkModuleLoaded, so they
 * return a module or throw, never null. The package-private methods delegate to the wrapper.
 */
package com.tordafen.pkcs11.module;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.module.loading.ModuleLoader;
import com.tordafen.pkcs11.module.loading.ModuleLoaderException;
import com.tordafen.pkcs11.module.loading.ModuleLoaders;
import com.tordafen.pkcs11.module.loading.ModuleLocations;

import iaik.pkcs.pkcs11.Info;
import iaik.pkcs.pkcs11.InitializeArgs;
import iaik.pkcs.pkcs11.Slot;
import iaik.pkcs.pkcs11.TokenException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LoadedModule {

	private final static LPLogger logger = LPLogger.getLogger(LoadedModule.class);

	/**
	 * Entries are never removed in this class. File equality compares path names, so two paths to
	 * one library give two entries.
	 */
	private static final Map<File, LoadedModule> LOADED_MODULES = new ConcurrentHashMap<File, LoadedModule>();

	private iaik.pkcs.pkcs11.Module nativeModule;

	private File file;

	public static boolean isLoaded(File file) {
		return LOADED_MODULES.containsKey(file);
	}

	public static LoadedModule getInstance(ModuleLocations moduleLocations)
			throws ModuleLoaderException {
		final ModuleLoaders moduleLoaders = ModuleLoaders
				.newAdaptativeOSModuleLoaders();
		Set<String> keys = moduleLoaders.keySet();

		LoadedModule loadedModule = null;
		List<Exception> errors = new ArrayList<Exception>();
		// Each key pairs a location with a loader. A null result, or an exception that is logged
		// and collected, moves on to the next key, so one failing loader never stops the rest.
		for (final String key : keys) {
			try {

				logger.info("Trying module loader key: " + key);
				final String location = moduleLocations.get(key);
				logger.info("Get location: " + location);
				final ModuleLoader moduleLoader = moduleLoaders.get(key);
				logger.info("Trying module loader: "
						+ moduleLoader.getClass().getName());
				loadedModule = moduleLoader.load(location);

				if (loadedModule != null) {
					break;
				}

			} catch (Exception e) {
				logger.warn(e.getMessage());
				errors.add(e);
			}
		}

		checkModuleLoaded(loadedModule, errors);

		return loadedModule;
	}

	/**
	 * The class lock makes the cache lookup and the put one step, so concurrent callers for a file
	 * share one instance.
	 */
	@SuppressWarnings("javadoc")
	public final static synchronized LoadedModule getInstance(Collection<File> files)
			throws ModuleLoaderException {
		LoadedModule validModule = null;
		List<Exception> errors = new ArrayList<Exception>();

		boolean loaded = false;
		Iterator<File> fileIterator = files.iterator();
		// Stops at the first file that is cached or loads. A path that is not an existing regular
		// file is skipped without an error, so if none exists the not-found exception is thrown.
		// Example: [missing.so, cached.so] returns the cached instance.
		while (fileIterator.hasNext() && !loaded) {
			try {
				File file = fileIterator.next();

				logger.debug(
						"Checking if PKCS#11 module is loaded: " + file);

				validModule = LOADED_MODULES.get(file);

				if (validModule == null) {

					if (file.isFile()) {

						logger.info(
								"Trying to load PKCS#11 module: " + file);
						// The module is loaded but not initialized here; if this throws, nothing
						// is cached and a later call retries the file.
						iaik.pkcs.pkcs11.Module nativeModule = iaik.pkcs.pkcs11.Module
								.getInstance(file.getAbsolutePath());

						validModule = new LoadedModule(
								nativeModule, file);
						LOADED_MODULES.put(file, validModule);
						logger.info(
								"Successfully loaded PKCS#11 module "
										+ "from: " + file.getAbsolutePath());
						loaded = true;

					} else {
						logger.info("This file does not exist: " + file);
						loaded = false;
					}

				} else {
					logger.info("Already loaded PKCS#11 module from: "
							+ file.getAbsolutePath());
					loaded = true;
				}

			} catch (Exception e) {
				logger.warn(e.getMessage());
				errors.add(e);
			}
		}

		checkModuleLoaded(validModule, errors);

		return validModule;
	}

	/**
	 * Returns quietly when a module was found. Otherwise it logs every error with its stack trace
	 * and throws using the first one: failures A then B give A's message and cause. With no
	 * errors, a not-found exception is the cause.
	 */
	private static void checkModuleLoaded(LoadedModule module,
			List<Exception> errors) throws ModuleLoaderException {
		if (module == null) {

			// Log all errors
			for (Exception error : errors) {
				logger.error(error.getMessage(), error);
			}

			Exception cause = null;
			if (errors.isEmpty()) {
				cause = new ModuleLoaderException(
						"No PKCS#11 module file has been found");
			} else {
				// Get the first error
				cause = errors.get(0);
			}

			// Throw an exception identifying the error
			throw new ModuleLoaderException(cause.getMessage(), cause);
		}

	}

	private LoadedModule(iaik.pkcs.pkcs11.Module nativeModule, File file) {
		this.nativeModule = nativeModule;
		this.file = file;
	}

	/**
	 * Per PKCS#11, initialize must run before getInfo or getSlotList, and getSlotList(true) lists
	 * only slots holding a token. Wrapper TokenExceptions propagate unchanged.
	 */
	void initialize(InitializeArgs args) throws TokenException {
		this.nativeModule.initialize(args);
	}

	Info getInfo() throws TokenException {
		return this.nativeModule.getInfo();
	}

	Slot[] getSlotList(boolean tokenPresent) throws TokenException {
		return this.nativeModule.getSlotList(tokenPresent);
	}

	/**
	 * Leaves C_Finalize out: the JDK interface that wrapper 1.4.0 drives keeps one instance per
	 * library and runs C_Initialize only when it first creates it, so a finalized library could not
	 * be initialized again in this process.
	 */
	void finalizePKCS11(Object reserved) throws TokenException {
		logger.debug("Module " + file + " stays initialized until the process ends");
	}

	File getFile() {
		return file;
	}

	/**
	 * Equality uses both the file and the native module, the hash the file, so the instance can
	 * serve as a key in LoadedModules.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The wrapper's Module.hashCode fails until the module is initialized; equal modules share
		// their file, so the file alone is hashed.
		result = prime * result + ((file == null) ? 0 : file.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LoadedModule other = (LoadedModule) obj;
		if (file == null) {
			if (other.file != null) {
				return false;
			}
		} else if (!file.equals(other.file)) {
			return false;
		}
		if (nativeModule == null) {
			if (other.nativeModule != null)
				return false;
		} else if (!nativeModule.equals(other.nativeModule))
			return false;
		return true;
	}

}
