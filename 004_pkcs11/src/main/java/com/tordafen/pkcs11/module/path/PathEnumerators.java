/*
 * A composite enumerator: it is itself a list of enumerators, and it merges their results for the
 * same file name in list order, dropping duplicates.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.LPLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class PathEnumerators extends ArrayList<PathEnumerator> implements
	PathEnumerator {

    private static final long serialVersionUID = 1L;

    private static final LPLogger logger = LPLogger
	    .getLogger(PathEnumerators.class);

    @Override
    public Set<File> enumerate(final String fileName) {
	Set<File> files = new LinkedHashSet<File>();
	// An empty list yields an empty set, and files from earlier enumerators come first.
	for (PathEnumerator enumerator : this) {
	    logger.debug("Using enumerator: " + enumerator.getClass().getName());
	    files.addAll(enumerator.enumerate(fileName));
	}
	return files;
    }
}
