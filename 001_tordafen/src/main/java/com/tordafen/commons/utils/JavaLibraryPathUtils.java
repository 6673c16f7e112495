package com.tordafen.commons.utils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Looks for files in the directories of the java.library.path system property.
 */
public final class JavaLibraryPathUtils
{
	private JavaLibraryPathUtils()
	{
	}

	/**
	 * The existing files with this name in each library path directory, in path order.
	 */
	public static Set<File> getAllFiles(final String fileName)
	{
		final Set<File> files = new LinkedHashSet<File>();
		// A missing property gives "", whose split is one empty entry, skipped below.
		final String libraryPath = System.getProperty("java.library.path", "");
		for (String directory : libraryPath.split(File.pathSeparator))
		{
			// Empty entries from "a::b" or a trailing separator are skipped; new File("", name)
			// would resolve against a system default directory.
			if (!directory.isEmpty())
			{
				final File file = new File(directory, fileName);
				if (file.isFile())
				{
					// The set keeps one entry per file when a directory is listed twice, in
					// first-seen order.
					files.add(file);
				}
			}
		}
		return files;
	}
}
