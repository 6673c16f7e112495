/*
 * Output destination on one file; each open truncates the file and writes from empty, and the user
 * of the stream must close it.
 */
package com.tordafen.fileutils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a file, replacing its content.
 */
public class OutputFileDestination implements OutputDestination
{
	private final File file;

	public OutputFileDestination(final File file)
	{
		this.file = file;
	}

	@Override
	public OutputStream openStream() throws IOException
	{
		return new FileOutputStream(file, false);
	}

	@Override
	public boolean hasToBeClosed()
	{
		return true;
	}
}
