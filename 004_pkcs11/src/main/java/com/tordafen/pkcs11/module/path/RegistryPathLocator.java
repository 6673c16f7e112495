/*
 * Reads one file path from the Windows registry value named by the location and returns it as a
 * set of at most one file.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.commons.utils.WinRegistry;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class RegistryPathLocator implements PathLocator {

    private static final LPLogger logger = LPLogger
	    .getLogger(RegistryPathLocator.class);

    @Override
    public Set<File> locate(final String location) {
	Set<File> files = new LinkedHashSet<File>();
	// A null or empty location, an empty value, or any exception from the registry read each give
	// an empty set. Exceptions are logged as warnings and are not rethrown.
	if (ValidationUtils.isStringNotNullAndNotEmpty(location)) {
	    try {
		String registryValue = WinRegistry.getRegistryValue(location);
		if (ValidationUtils.isStringNotNullAndNotEmpty(registryValue)) {
		    files.add(new File(registryValue));
		}
	    } catch (Exception e) {
		logger.warn(e.getMessage(), e);
	    }
	}
	return files;
    }

}
