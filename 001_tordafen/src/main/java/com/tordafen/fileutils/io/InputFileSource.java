/*
 * Input source on one file; the file is not checked when the source is built, each openStream
 * opens a new FileInputStream (missing file: FileNotFoundException), and the caller closes it.
 */
package com.tordafen.fileutils.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file.
 */
public class InputFileSource implements InputSource
{
	private final File file;

	public InputFileSource(final File file)
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	@Override
	public InputStream openStream() throws IOException
	{
		return new FileInputStream(file);
	}

	@Override
	public String getName()
	{
		return file.getName();
	}

	@Override
	public boolean hasToBeClosed()
	{
		return true;
	}
}
