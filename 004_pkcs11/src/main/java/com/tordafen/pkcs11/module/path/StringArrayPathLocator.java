/*
 * Splits a location on semicolons and maps each piece to the current OS's native library file
 * name, keeping order and dropping duplicates.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.ArrayUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class StringArrayPathLocator implements PathLocator {

    @Override
    public Set<File> locate(final String location) {
	String[] separatedPaths = ArrayUtils.explode(location, ";");
	String mappedPath;
	Set<File> files = new LinkedHashSet<File>();
	for (int i = 0; i < separatedPaths.length; i++) {
	    String separatedPath = separatedPaths[i];
	    mappedPath = NativeLibFileNameMapper
		    .mapNativeLibFileName(separatedPath);
	    // On Linux, the piece "pkcs11" becomes the file "libpkcs11.so".
	    files.add(new File(mappedPath));
	}
	return files;
    }

}
