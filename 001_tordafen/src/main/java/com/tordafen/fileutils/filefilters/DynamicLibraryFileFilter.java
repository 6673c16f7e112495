package com.tordafen.fileutils.filefilters;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and native libraries with one of the given
 * extensions (case ignored).
 */
public abstract class DynamicLibraryFileFilter extends FileFilter
{
	private final String[] extensions;

	protected DynamicLibraryFileFilter(final String... extensions)
	{
		// Names are lower-cased before matching, so extensions must be given in lower case with
		// their dot.
		this.extensions = extensions;
	}

	@Override
	public boolean accept(final File file)
	{
		// Directories always pass so the chooser can browse into them.
		if (file.isDirectory())
		{
			return true;
		}
		final String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions)
		{
			if (name.endsWith(extension))
			{
				return true;
			}
		}
		return false;
	}
}
