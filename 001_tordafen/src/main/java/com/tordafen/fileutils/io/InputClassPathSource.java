package com.tordafen.fileutils.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a class path resource found through a class, so a plain name is relative to the class's
 * package.
 */
public class InputClassPathSource implements InputSource
{
	private final Class<?> clazz;
	private final String name;

	public InputClassPathSource(final Class<?> clazz, final String name)
	{
		this.clazz = clazz;
		this.name = name;
	}

	/**
	 * A missing resource throws FileNotFoundException.
	 */
	@Override
	public InputStream openStream() throws IOException
	{
		// A leading slash makes the name absolute from the class path root.
		final InputStream stream = clazz.getResourceAsStream(name);
		if (stream == null)
		{
			// Turning null into FileNotFoundException lets callers handle a missing resource like
			// a missing file.
			throw new FileNotFoundException("Resource " + name + " not found for " + clazz.getName());
		}
		return stream;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public boolean hasToBeClosed()
	{
		return true;
	}
}
