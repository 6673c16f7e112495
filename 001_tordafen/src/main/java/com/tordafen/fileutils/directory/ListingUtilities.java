package com.tordafen.fileutils.directory;

import java.io.File;
import java.io.FileFilter;

/**
 * Directory listings.
 */
public final class ListingUtilities
{
	private ListingUtilities()
	{
	}

	/**
	 * The accepted files of the directory; an empty array, never null, when the directory is
	 * missing or cannot be read.
	 */
	public static File[] listFiles(final File directory, final FileFilter filter)
	{
		// File.listFiles returns null instead of throwing when the directory cannot be listed.
		final File[] files = directory.listFiles(filter);
		return files == null ? new File[0] : files;
	}
}
