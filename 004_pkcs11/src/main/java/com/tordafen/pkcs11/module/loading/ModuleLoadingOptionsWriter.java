/*
 * Writes a module's loading options to a given destination; it may throw IOException.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.fileutils.io.OutputDestination;

import java.io.IOException;

public interface ModuleLoadingOptionsWriter {

	void write(ModuleLoadingOptions moduleLoadingOptions, OutputDestination out) throws IOException;

}
