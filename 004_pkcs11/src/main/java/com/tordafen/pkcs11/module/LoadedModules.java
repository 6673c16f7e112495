/*
 * Maps each LoadedModule to its LPModule in a concurrent map, using LoadedModule's file-based hash
 * for lookup. finalizeModules calls finalizePKCS11(null) on every value, logging and skipping
 * failures so the rest still run, then clears the map regardless.
 */
package com.tordafen.pkcs11.module;

import com.tordafen.commons.utils.LPLogger;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LoadedModules {

	private final static LPLogger logger = LPLogger.getLogger(LoadedModules.class);

	private Map<LoadedModule, LPModule> modules;

	public LoadedModules() {
		this.modules = new ConcurrentHashMap<LoadedModule, LPModule>();
	}

	public LPModule get(LoadedModule loadedModule) {
		return this.modules.get(loadedModule);
	}

	public void put(LoadedModule loadedModule, LPModule module) {
		this.modules.put(loadedModule, module);
	}

	public void finalizeModules() {

		final Collection<LPModule> modulesToFinalize = this.modules.values();
		for (final LPModule module : modulesToFinalize) {
			try {

				module.finalizePKCS11(null);
			} catch (final Exception e) {

				logger.error(e.getMessage(), e);
			}
		}

		this.modules.clear();
	}

}
