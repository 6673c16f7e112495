/*
 * Contract for turning a file name into a set of candidate library files.
 */
package com.tordafen.pkcs11.module.path;

import java.io.File;
import java.util.Set;

public interface PathEnumerator {

    public Set<File> enumerate(final String fileName);

}
