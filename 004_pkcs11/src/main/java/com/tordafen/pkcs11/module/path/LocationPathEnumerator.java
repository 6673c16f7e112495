/*
 * Turns a location string into candidate files in two stages. The injected locator expands the
 * string into files, and located files that are absolute and exist as regular files are kept
 * directly. Every located file's bare name is then handed to the injected enumerator, which can
 * add more candidates. Results keep insertion order and drop duplicates.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.LPLogger;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class LocationPathEnumerator implements PathEnumerator {

    private static final LPLogger logger = LPLogger
	    .getLogger(LocationPathEnumerator.class);

    private PathLocator locator;
    private PathEnumerator enumerator;

    public LocationPathEnumerator(final PathLocator locator,
	    final PathEnumerator enumerator) {
	this.locator = locator;
	this.enumerator = enumerator;
    }

    @Override
    public Set<File> enumerate(final String fileName) {
	logger.debug("Using locator: " + this.locator.getClass().getName());
	Set<File> locatedFiles = this.locator.locate(fileName);
	logger.debug("Located files from fileName [" + fileName + "]: "
		+ locatedFiles);
	Set<File> possibleFiles = new LinkedHashSet<File>();
	for (File file : locatedFiles) {
	    // Relative paths are never checked on disk here; they can only contribute through the
	    // enumerator below.
	    if (file.isAbsolute()) {
		logger.debug(file + " is absolute");
		if (file.isFile()) {
		    logger.debug(file + " is a possible file");
		    possibleFiles.add(file);
		} else {
		    logger.debug(file + " is not a file");
		}
	    } else {
		logger.debug(file + " is not absolute");
	    }
	    logger.debug("Using enumerator: "
		    + this.enumerator.getClass().getName());
	    // Runs for every located file, absolute or not, and passes only the name part, so
	    // "/opt/x/libp.so" is searched as "libp.so".
	    possibleFiles.addAll(this.enumerator.enumerate(file.getName()));
	}
	return possibleFiles;
    }

}
