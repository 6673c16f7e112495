package com.tordafen.pkcs11.ui;

import com.tordafen.commons.utils.OSUtils;
import com.tordafen.fileutils.filefilters.DynamicLibraryFileFilter;
import com.tordafen.fileutils.filefilters.LinuxLibraryFileFilter;
import com.tordafen.fileutils.filefilters.MacOSLibraryFileFilter;
import com.tordafen.fileutils.filefilters.WinLibraryFileFilter;

/**
 * Facility for files filters.
 */
public final class DynamicLibraryFileFilterFactory {

    /**
     * Private constructor to show that this class cannot be instantiated.
     */
    private DynamicLibraryFileFilterFactory() {
    }

    /**
     * Create the appropriate file filter.
     *
     * @return A filter to see only library wanted.
     */
    public static DynamicLibraryFileFilter create() {
        DynamicLibraryFileFilter fileFilter = null;

        // Windows is tested before Mac; each platform gets its own library file filter.
        if (OSUtils.isWindows()) {
            fileFilter = new WinLibraryFileFilter();

        } else if (OSUtils.isMac()) {
            fileFilter = new MacOSLibraryFileFilter();
        } else {
            // Linux and unknown OS uses the same lib type
            fileFilter = new LinuxLibraryFileFilter();
        }

        return fileFilter;
    }
}
