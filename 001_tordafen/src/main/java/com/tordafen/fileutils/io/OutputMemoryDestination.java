package com.tordafen.fileutils.io;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

/**
 * Collects the written bytes in memory; every open returns the same buffer.
 */
public class OutputMemoryDestination implements OutputDestination
{
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public OutputMemoryDestination()
	{
	}

	/**
	 * A copy of the bytes written so far.
	 */
	public byte[] getData()
	{
		return buffer.toByteArray();
	}

	@Override
	public OutputStream openStream()
	{
		// Closing a ByteArrayOutputStream has no effect, so the data stays readable after a
		// closing save.
		return buffer;
	}

	@Override
	public boolean hasToBeClosed()
	{
		return true;
	}
}
