/*
 * Supplies the Linux extension list and the label a Swing file chooser shows for it.
 */
package com.tordafen.fileutils.filefilters;

/**
 * Directories and shared objects (*.so).
 */
public class LinuxLibraryFileFilter extends DynamicLibraryFileFilter
{
	public LinuxLibraryFileFilter()
	{
		super(".so");
	}

	@Override
	public String getDescription()
	{
		return "PKCS#11 libraries (*.so)";
	}
}
