/*
 * Delegates the lookup of a file name to JavaLibraryPathUtils.getAllFiles and returns that set
 * unchanged.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.JavaLibraryPathUtils;

import java.io.File;
import java.util.Set;

public class JavaLibraryPathEnumerator implements PathEnumerator {

    @Override
    public Set<File> enumerate(final String fileName) {
        return JavaLibraryPathUtils.getAllFiles(fileName);
    }

}
