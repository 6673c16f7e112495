/*
 * Reads module loading options from an input source, and can also get just the identifier.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.fileutils.io.InputSource;

import java.io.IOException;

public interface ModuleLoadingOptionsReader {

	ModuleLoadingOptions read(InputSource source) throws IOException;

	String getIdentifier(InputSource source);

}
