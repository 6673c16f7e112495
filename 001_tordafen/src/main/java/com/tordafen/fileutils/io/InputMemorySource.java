package com.tordafen.fileutils.io;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Reads a byte array, which is kept as given (not copied). It has no name.
 */
public class InputMemorySource implements InputSource
{
	private final byte[] data;

	public InputMemorySource(final byte[] data)
	{
		this.data = data;
	}

	public byte[] getData()
	{
		return data;
	}

	@Override
	public InputStream openStream()
	{
		// Each call starts a fresh stream at the start of the array, so the source can be read
		// repeatedly.
		return new ByteArrayInputStream(data);
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public boolean hasToBeClosed()
	{
		return true;
	}
}
