/*
 * Filters directory listings for .properties files, matched on the name lower-cased under the root
 * locale, so "A.PROPERTIES" passes.
 */
package com.tordafen.fileutils.filefilters;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * Accepts files named *.properties (case ignored), and directories only when asked to.
 */
public class PropertiesFileFilter implements FileFilter
{
	/**
	 * False until set, so directories are refused by default.
	 */
	private boolean acceptingDirectories;

	public PropertiesFileFilter()
	{
	}

	public void setAcceptingDirectories(final boolean acceptingDirectories)
	{
		this.acceptingDirectories = acceptingDirectories;
	}

	@Override
	public boolean accept(final File file)
	{
		// Directories are tested first, so a directory named x.properties follows the flag, not
		// its name.
		if (file.isDirectory())
		{
			return acceptingDirectories;
		}
		return file.getName().toLowerCase(Locale.ROOT).endsWith(".properties");
	}
}
