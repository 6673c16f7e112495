/*
 * Maps a library name to the current platform's native library file name, choosing the extension
 * and prefix once, when the class loads.
 */
package com.tordafen.pkcs11.module.path;

import com.tordafen.commons.utils.OSUtils;

import java.io.File;

public final class NativeLibFileNameMapper {

    private static final String WINDOWS_LIB_EXTENSION = ".dll";
    private static final String LINUX_LIB_EXTENSION = ".so";
    private static final String MAC_LIB_EXTENSION = ".dylib";

    private static final String PREFIX = "lib";

    // ---------------------------------------------------------------------------------------
    // Current OS settings

    private static String CURRENT_OS_EXTENSION;
    private static String CURRENT_OS_PREFIX;

    static {
	// Windows uses no prefix and ".dll", Mac uses "lib" and ".dylib", and any other OS is treated
	// like Linux with "lib" and ".so".
	if (OSUtils.isWindows()) {
	    CURRENT_OS_EXTENSION = WINDOWS_LIB_EXTENSION;
	    CURRENT_OS_PREFIX = "";
	} else if (OSUtils.isMac()) {
	    CURRENT_OS_EXTENSION = MAC_LIB_EXTENSION;
	    CURRENT_OS_PREFIX = PREFIX;
	} else {
	    CURRENT_OS_EXTENSION = LINUX_LIB_EXTENSION;
	    CURRENT_OS_PREFIX = PREFIX;
	}
    }

    private NativeLibFileNameMapper() {
    }

    public static final String mapNativeLibFileName(final String fileName) {
	String finalFileName = null;
	// The extension checks ignore case, but the caller's original casing is what gets returned.
	String lowerCaseFileName = fileName.toLowerCase();
	if (lowerCaseFileName.endsWith(CURRENT_OS_EXTENSION)) {
	    finalFileName = fileName;
	} else if (hasOSExtension(lowerCaseFileName)) {
	    finalFileName = fileName;
	} else {
	    File file = new File(fileName);
	    String realFileName = file.getName();
	    String parent = file.getParent();
	    // On Linux "/opt/x/pkcs11" becomes "/opt/x/libpkcs11.so", and "pkcs11" with no parent
	    // becomes "libpkcs11.so".
	    finalFileName = (parent == null ? "" : parent + File.separator)
		    + CURRENT_OS_PREFIX + realFileName + CURRENT_OS_EXTENSION;
	}
	return finalFileName;
    }

    /**
     * Case-sensitive; mapNativeLibFileName passes it the lowercased name.
     */
    public static boolean hasOSExtension(final String fileName) {
	return fileName.endsWith(WINDOWS_LIB_EXTENSION)
		|| fileName.endsWith(LINUX_LIB_EXTENSION)
		|| fileName.endsWith(MAC_LIB_EXTENSION);
    }

}
