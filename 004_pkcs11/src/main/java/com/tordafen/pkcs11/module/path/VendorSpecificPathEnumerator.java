/*
 * Looks up known install paths for a library by name, using a classpath properties file loaded
 * once when the class loads. Each property value is expanded like a location string, split on
 * semicolons and mapped to OS library names, then stored under its key. enumerate returns the
 * stored set for the lowercased file name, or an empty set.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.io.InputClassPathSource;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class VendorSpecificPathEnumerator implements PathEnumerator {

    private static final LPLogger logger = LPLogger
	    .getLogger(VendorSpecificPathEnumerator.class);

    private static final Map<String, Set<File>> MODULE_PATHS = new LinkedHashMap<String, Set<File>>();

    static {
	Properties properties = null;
	try {
	    properties = PropertiesUtils
		    .load(new InputClassPathSource(
			    VendorSpecificPathEnumerator.class,
			    "VendorSpecificPath.properties"));

	    PathLocator locator = new StringArrayPathLocator();
	    Set<String> keys = properties.stringPropertyNames();
	    String location;
	    Set<File> files;
	    for (String key : keys) {
		location = properties.getProperty(key);
		// Keys with empty values get no entry, so they behave the same as unknown names.
		if (ValidationUtils.isStringNotNullAndNotEmpty(location)) {
		    files = locator.locate(location);
		    MODULE_PATHS.put(key, files);
		}
	    }
	} catch (Exception e) {
	    properties = new Properties();
	    logger.error(e.getMessage(), e);
	}
    }

    @Override
    public Set<File> enumerate(final String fileName) {
	// Only the query is lowercased, so keys in the properties file match only if they are
	// lowercase. The stored set itself is returned.
	Set<File> files = MODULE_PATHS.get(fileName.toLowerCase());
	if (files == null) {
	    files = Collections.emptySet();
	}
	return files;
    }

}
