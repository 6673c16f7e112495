package com.tordafen.pkcs11.module.loading.properties;

import com.tordafen.fileutils.directory.ListingUtilities;
import com.tordafen.fileutils.filefilters.PropertiesFileFilter;
import com.tordafen.pkcs11.TokenManagerDirectory;

import java.io.File;

/**
 * Utility class for handling a directory of PKCS#11 module properties files.
 */
public final class ModulesDirectoryUtils {

    /** The Constant MODULE_DIRECTORY_NAME. */
    private static final String MODULE_DIRECTORY_NAME = "modules";

    /** The Constant PROPERTIES_FILE_EXTENSION. */
    private static final String PROPERTIES_FILE_EXTENSION = ".properties";

    /** The Constant FILE_FILTER. */
    private static final PropertiesFileFilter FILE_FILTER;

    /** The Constant DEFAULT_MODULES_DIRECTORY. */
    public static final File DEFAULT_MODULES_DIRECTORY;

    // STATIC INITIALIZATION

    static {
        // The modules directory lives under the token manager directory, so that class is
        // initialized first and its directory must be set by then.
        File tokenManagerDirectory = TokenManagerDirectory.TOKEN_MANAGER_DIRECTORY;
        DEFAULT_MODULES_DIRECTORY = new File(tokenManagerDirectory, MODULE_DIRECTORY_NAME);
        // The result of mkdirs is ignored: if the directory cannot be created, class loading still
        // succeeds and later listings see no files.
        DEFAULT_MODULES_DIRECTORY.mkdirs();

        FILE_FILTER = new PropertiesFileFilter();
        // Only regular files ending in the properties extension are listed; a subdirectory with a
        // matching name is skipped.
        FILE_FILTER.setAcceptingDirectories(false);
    }

    /**
     * Prevents instantiation of this utility class.
     */
    private ModulesDirectoryUtils() {

    }

    /**
     * Gets the properties files of the default modules directory.
     *
     * @return the properties files
     */
    public static File[] listFiles() {
        return listFiles(DEFAULT_MODULES_DIRECTORY);
    }

    /**
     * Lists the properties files of any directory, using the same filter as the default listing.
     */
    public static File[] listFiles(File directory) {
        return ListingUtilities.listFiles(directory, FILE_FILTER);
    }

    /**
     * Converts the specified module name to a file of the default modules directory.
     *
     * @param moduleName the module name
     *
     * @return the file
     */
    public static File locateModuleFile(String moduleName) {
        // Always resolves against the default directory, whatever directory a repository was built
        // on; module "abc" maps to "modules/abc.properties".
        File file = new File(DEFAULT_MODULES_DIRECTORY, moduleName + PROPERTIES_FILE_EXTENSION);
        return file;
    }

}
