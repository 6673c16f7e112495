package com.tordafen.pkcs11.module.conflicts;

import com.tordafen.fileutils.io.InputSource;

import java.io.IOException;

/**
 * Reads conflict configurations from an input source; the format is up to the implementation.
 */
@SuppressWarnings("javadoc")
public interface ConflictConfigurationsLoader {

	/**
	 * Loads the conflict configurations using the given inputSource
	 *
	 * @param inputSource
	 *            The input source.
	 * @return An instance of {@link ConflictConfigurations} containing all
	 *         loaded configurations.
	 * @throws IOException
	 *             If an I/O error occurs during the load.
	 */
	public ConflictConfigurations load(InputSource inputSource)
			throws IOException;

}
