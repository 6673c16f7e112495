/*
 * Stores PKCS#11 module loading options as one properties file per module inside a chosen
 * directory, or the default directory when none is given. Every lookup maps an identifier to the
 * file named identifier plus the properties extension inside that directory, so writing, reading
 * and deleting the same identifier all touch the same file. The reader and writer created at
 * construction do the parsing and serialization, while the repository only resolves files and
 * converts or logs their failures. Listing works backwards from the directory: identifiers come
 * from file names, and each one is then read through getModule.
 */
package com.tordafen.pkcs11.module.loading.properties;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.fileutils.io.OutputFileDestination;
import com.tordafen.pkcs11.module.loading.ModuleLoadingOptions;
import com.tordafen.pkcs11.module.loading.ModulesRepository;
import com.tordafen.pkcs11.module.loading.ModulesRepositoryException;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * {@link ModulesRepository} implementation backed by a directory of properties files.
 */
public class PropertiesDirectoryModulesRepository implements ModulesRepository {

    /** The Constant logger. */
    private static final LPLogger logger = LPLogger.getLogger(PropertiesDirectoryModulesRepository.class);

    /** The directory. */
    private File directory;

    /** The reader. */
    private PropertiesModuleLoadingOptionsReader reader;

    /** The writer. */
    private PropertiesModuleLoadingOptionsWriter writer;

    /**
     * Instantiates a new properties directory modules repository on the default modules directory.
     */
    public PropertiesDirectoryModulesRepository() {
        // Delegates to the directory that ModulesDirectoryUtils creates with mkdirs at class load,
        // under the token manager directory.
        this(ModulesDirectoryUtils.DEFAULT_MODULES_DIRECTORY);
    }

    /**
     * Instantiates a new properties directory modules repository.
     *
     * @param directory the directory
     */
    public PropertiesDirectoryModulesRepository(File directory) {
        super();
        this.directory = directory;
        this.reader = new PropertiesModuleLoadingOptionsReader();
        this.writer = new PropertiesModuleLoadingOptionsWriter();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.module.loading.ModulesRepository#
     * addModule(com.tordafen.pkcs11.module.loading.ModuleLoadingOptions)
     */
    @Override
    public void addModule(ModuleLoadingOptions options) throws ModulesRepositoryException {
        try {
            // Only the name part of locateModuleFile's result is kept, and it is re-rooted in this
            // repository's directory, so for identifier softhsm the target is
            // directory/softhsm.properties.
            File file = new File(directory, ModulesDirectoryUtils.locateModuleFile(options.getIdentifier()).getName());
            writer.write(options, new OutputFileDestination(file));
        } catch (Exception e) {
            throw new ModulesRepositoryException(e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.module.loading.ModulesRepository#
     * removeModule(java.lang.String)
     */
    @Override
    public boolean removeModule(String identifier) {
        boolean deleted = false;

        try {
            File file = new File(directory, ModulesDirectoryUtils.locateModuleFile(identifier).getName());
            // Files.delete throws when the file is missing or cannot be removed, and the catch
            // below turns that into a logged warning and a false result instead of an exception.
            Files.delete(file.toPath());
            deleted = true;
        } catch (Exception e) {
            logger.warn(e.getMessage(), e);
        }

        return deleted;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.tordafen.pkcs11.module.loading.ModulesRepository#getModules()
     */
    @Override
    public ModuleLoadingOptions[] getModules() {
        String[] moduleIdentifiers = getModulesIdentifiers();
        Set<ModuleLoadingOptions> moduleLoadingOptions = new LinkedHashSet<>();

        for (int i = 0; i < moduleIdentifiers.length; i++) {
            try {
                // A file that fails to read is logged and skipped, so one bad file does not hide
                // the others; the LinkedHashSet keeps listing order and drops entries equal to one
                // already added.
                moduleLoadingOptions.add(getModule(moduleIdentifiers[i]));
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }
        }

        return moduleLoadingOptions.toArray(new ModuleLoadingOptions[moduleLoadingOptions.size()]);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.module.loading.ModulesRepository#
     * getModulesIdentifiers()
     */
    @Override
    public String[] getModulesIdentifiers() {
        // Identifiers come from file names in this repository's directory, which is also the
        // directory getModule reads from.
        File[] files = ModulesDirectoryUtils.listFiles(directory);
        String[] identifiers = new String[files.length];

        for (int i = 0; i < identifiers.length; i++) {
            // The identifier is the file name without its extension, not the MODULE_IDENTIFIER
            // value inside the file, which lets getModule resolve the same file again.
            identifiers[i] = reader.getIdentifier(new InputFileSource(files[i]));
        }

        return identifiers;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.module.loading.ModulesRepository#
     * getModule(java.lang.String)
     */
    @Override
    public ModuleLoadingOptions getModule(String identifier) throws ModulesRepositoryException {
        ModuleLoadingOptions options = null;

        try {
            File file = new File(directory, ModulesDirectoryUtils.locateModuleFile(identifier).getName());
            options = reader.read(new InputFileSource(file));
        } catch (Exception e) {
            throw new ModulesRepositoryException(e.getMessage(), e);
        }

        return options;
    }

}
