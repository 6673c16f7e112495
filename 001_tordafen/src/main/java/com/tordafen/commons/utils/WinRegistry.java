package com.tordafen.commons.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Reads Windows registry values through the {@code reg query} command.
 */
public final class WinRegistry
{
	private WinRegistry()
	{
	}

	/**
	 * Reads the value named by a location made of the key path and the value name, e.g.
	 * {@code HKEY_LOCAL_MACHINE\SOFTWARE\Vendor\LibraryPath}. Returns null when the operating
	 * system is not Windows or the value is not found; an unusable location or a failed command
	 * throws.
	 */
	public static String getRegistryValue(final String location) throws Exception
	{
		if (!OSUtils.isWindows())
		{
			return null;
		}
		// The last backslash splits the key from the value name, so a value name cannot itself
		// contain a backslash.
		final int separator = location.lastIndexOf('\\');
		if (separator <= 0 || separator == location.length() - 1)
		{
			throw new IllegalArgumentException("Registry location without key or value name: " + location);
		}
		final String key = location.substring(0, separator);
		final String valueName = location.substring(separator + 1);

		// Arguments are passed separately, so no shell parses the location; stderr is merged so
		// one reader drains all output.
		final Process process = new ProcessBuilder("reg", "query", key, "/v", valueName).redirectErrorStream(true).start();
		String value = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), Charset.defaultCharset())))
		{
			// Value lines read "    <name>    <REG_type>    <data>".
			String line;
			while ((line = reader.readLine()) != null)
			{
				final String trimmed = line.trim();
				// Only the first matching line is kept, and its name is compared ignoring case;
				// reading still continues to the end of the output.
				if (value == null && trimmed.regionMatches(true, 0, valueName, 0, valueName.length()))
				{
					// Splits the rest into type and data at two or more spaces or a tab, so single
					// spaces inside the data stay.
					final String[] parts = trimmed.substring(valueName.length()).trim().split("\\s{2,}|\\t", 2);
					if (parts.length == 2 && parts[0].startsWith("REG_"))
					{
						value = parts[1].trim();
					}
				}
			}
		}
		try
		{
			// reg exits with 1 when the key or the value does not exist.
			return process.waitFor() == 0 ? value : null;
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			throw new IOException("Interrupted while reading " + location, e);
		}
	}
}
