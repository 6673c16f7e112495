/*
 * Contract for expanding a location string into a set of files.
 */
package com.tordafen.pkcs11.module.path;

import java.io.File;
import java.util.Set;

public interface PathLocator {

    public Set<File> locate(final String location);

}
