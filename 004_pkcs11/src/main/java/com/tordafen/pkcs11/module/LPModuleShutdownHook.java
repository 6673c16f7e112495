package com.tordafen.pkcs11.module;

/**
 * This class is just to encapsulate the shutdown steps for an {@link LPModule}.
 * <p>
 * Those steps are just defined by: {@link Runtime#addShutdownHook(Thread)}
 */
class LPModuleShutdownHook extends Thread {

	private LoadedModules loadedModules;

	/**
	 * Holds the shared registry itself, so modules added after the hook is registered are still
	 * finalized.
	 */
	LPModuleShutdownHook(LoadedModules loadedModules) {
		this.loadedModules = loadedModules;
	}

	@Override
	public void run() {
		// Right now we are on finalization stage!
		this.loadedModules.finalizeModules();
	}
}
