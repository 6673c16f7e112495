package com.tordafen.fileutils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File helpers.
 */
public final class FileUtilities
{
	private FileUtilities()
	{
	}

	public static byte[] readCompleteFile(final File file) throws IOException
	{
		// Reads the whole file into memory, so a large file needs a matching amount of heap.
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * The canonical file of the path, or its absolute file when the canonical one cannot be
	 * computed; never throws for a non-null path.
	 */
	public static File tryToCreateCanonicalFile(final String path)
	{
		final File file = new File(path);
		try
		{
			return file.getCanonicalFile();
		}
		catch (IOException | SecurityException e)
		{
			// The fallback is absolute but leaves . and .. parts and links unresolved.
			return file.getAbsoluteFile();
		}
	}

	public static String getNameWithoutExtension(final File file)
	{
		return getNameWithoutExtension(file.getName());
	}

	/**
	 * Drops the last ".ext", e.g. "abc.properties" gives "abc" and "libfoo.so.1" gives
	 * "libfoo.so"; a name without a dot, or whose only dot is the first character, is kept.
	 */
	public static String getNameWithoutExtension(final String name)
	{
		final int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
