/*
 * Holds shared, preassembled locator and enumerator instances. Both location-based enumerators
 * share one composite that searches JAVA_LIBRARY_PATH_ENUMERATOR first and then the
 * vendor-specific map. They differ only in reading the location as a semicolon-separated path list
 * or as a registry value name.
 */
package com.tordafen.pkcs11.module.path;

public final class PathListing {

    private PathListing() {

    }

    public static final PathLocator STRING_ARRAY_PATH_LOCATOR = new StringArrayPathLocator();
    public static final PathLocator REGISTRY_PATH_LOCATOR = new RegistryPathLocator();

    public static final PathEnumerator JAVA_LIBRARY_PATH_ENUMERATOR = new JavaLibraryPathEnumerator();
    public static final PathEnumerator VENDOR_SPECIFIC_ENUMERATOR = new VendorSpecificPathEnumerator();

    public static final PathEnumerator FILE_PATH_ENUMERATOR;
    public static final PathEnumerator REGISTRY_PATH_ENUMERATOR;
    static {
	// The field initializers above run first in textual order, so the enumerators added here are
	// already set.
	PathEnumerators enumerators = new PathEnumerators();
	enumerators.add(JAVA_LIBRARY_PATH_ENUMERATOR);
	enumerators.add(VENDOR_SPECIFIC_ENUMERATOR);
	FILE_PATH_ENUMERATOR = new LocationPathEnumerator(
		STRING_ARRAY_PATH_LOCATOR, enumerators);
	REGISTRY_PATH_ENUMERATOR = new LocationPathEnumerator(
		REGISTRY_PATH_LOCATOR, enumerators);
    }

}
