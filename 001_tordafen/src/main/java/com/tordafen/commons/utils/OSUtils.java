/*
 * Classifies the running operating system by prefix tests on the os.name property, read once and
 * lower-cased at class load; an absent property matches none of them.
 */
package com.tordafen.commons.utils;

import java.util.Locale;

/**
 * Tells the operating system from the os.name system property.
 */
public final class OSUtils
{
	private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

	private OSUtils()
	{
	}

	public static boolean isWindows()
	{
		return OS_NAME.startsWith("windows");
	}

	public static boolean isMac()
	{
		return OS_NAME.startsWith("mac");
	}

	public static boolean isLinux()
	{
		return OS_NAME.startsWith("linux");
	}
}
