package com.tordafen.fileutils.io;

import java.io.InputStream;

/**
 * Serves a stream owned by the caller, which is never closed here. It has no name.
 */
public class InputStreamSource implements InputSource
{
	private final InputStream stream;

	public InputStreamSource(final InputStream stream)
	{
		this.stream = stream;
	}

	@Override
	public InputStream openStream()
	{
		// Every call returns the same stream, so a second read continues where the first stopped.
		return stream;
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public boolean hasToBeClosed()
	{
		return false;
	}
}
