/*
 * Supplies the macOS extensions, accepting both .dylib and .so, and the label a Swing file chooser
 * shows.
 */
package com.tordafen.fileutils.filefilters;

/**
 * Directories and dynamic libraries (*.dylib, *.so).
 */
public class MacOSLibraryFileFilter extends DynamicLibraryFileFilter
{
	public MacOSLibraryFileFilter()
	{
		super(".dylib", ".so");
	}

	@Override
	public String getDescription()
	{
		return "PKCS#11 libraries (*.dylib, *.so)";
	}
}
