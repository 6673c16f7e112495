/*
 * Supplies the Windows extension list and the label a Swing file chooser shows for it.
 */
package com.tordafen.fileutils.filefilters;

/**
 * Directories and dynamic-link libraries (*.dll).
 */
public class WinLibraryFileFilter extends DynamicLibraryFileFilter
{
	public WinLibraryFileFilter()
	{
		super(".dll");
	}

	@Override
	public String getDescription()
	{
		return "PKCS#11 libraries (*.dll)";
	}
}
