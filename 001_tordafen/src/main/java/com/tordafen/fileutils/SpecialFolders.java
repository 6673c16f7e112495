package com.tordafen.fileutils;

import java.io.File;

/**
 * Well-known directories.
 */
public final class SpecialFolders
{
	/**
	 * Name of the product directory (LPDIR) in the user home.
	 */
	private static final String LP_DIRECTORY_NAME = ".lp";

	private SpecialFolders()
	{
	}

	/**
	 * {@code <user home>/.lp/<name>}; nothing is created on disk.
	 */
	public static File locateUserHomeLPSubDirectory(final String name)
	{
		// user.home is read on every call, so changing that property changes the result.
		return new File(new File(System.getProperty("user.home"), LP_DIRECTORY_NAME), name);
	}
}
