package com.tordafen.fileutils;

import com.tordafen.fileutils.io.CloseableInputSource;
import com.tordafen.fileutils.io.CloseableOutputDestination;
import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.fileutils.io.InputSource;
import com.tordafen.fileutils.io.OutputDestination;
import com.tordafen.fileutils.io.OutputFileDestination;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

/**
 * Loads and saves properties in the .properties format (ISO-8859-1 with escapes).
 */
public final class PropertiesUtils
{
	private PropertiesUtils()
	{
	}

	public static Properties load(final File file) throws IOException
	{
		return load(new InputFileSource(file));
	}

	/**
	 * The stream is closed only when the source has to be closed.
	 */
	public static Properties load(final InputSource source) throws IOException
	{
		final Properties properties = new Properties();
		try (CloseableInputSource input = new CloseableInputSource(source))
		{
			properties.load(input.getStream());
		}
		return properties;
	}

	/**
	 * Replaces the file content; a null comment writes no comment line.
	 */
	public static void save(final Properties properties, final String comments, final File file) throws IOException
	{
		// The file is emptied as soon as the stream opens, before any property is written.
		save(properties, comments, new OutputFileDestination(file));
	}

	/**
	 * The stream is flushed, and closed only when the destination has to be closed.
	 */
	public static void save(final Properties properties, final String comments, final OutputDestination destination) throws IOException
	{
		try (CloseableOutputDestination output = new CloseableOutputDestination(destination))
		{
			// store always adds a date comment line, so two saves of equal properties never give
			// identical files.
			properties.store(output.getStream(), comments);
		}
	}
}
