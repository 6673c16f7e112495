package com.tordafen.commons.utils;

/**
 * Reads {@code -name value} pairs and {@code -name} flags from command line arguments.
 */
public final class ParametersParser
{
	private ParametersParser()
	{
	}

	/**
	 * The value after the first occurrence of the name; the default when the name is absent or
	 * last.
	 */
	public static String parseString(final String[] args, final String name, final String defaultValue)
	{
		// Stops one short of the end, so a name given as the last argument has no value and gets
		// the default.
		for (int i = 0; i + 1 < args.length; i++)
		{
			if (args[i].equals(name))
			{
				return args[i + 1];
			}
		}
		return defaultValue;
	}

	/**
	 * The constant named by the value after the name; the default when the name is absent, null
	 * when its value is not a constant.
	 */
	public static Enum<?> parseEnum(final String[] args, final String name, final Class<? extends Enum<?>> enumClass, final Enum<?> defaultValue)
	{
		String value = parseString(args, name, null);
		return (value == null) ? defaultValue : ConversionUtils.convertEnum(enumClass, value, null);
	}

	/**
	 * Matches the name anywhere, even where it stands as the value of another option.
	 */
	public static boolean isInCommand(final String[] args, final String name)
	{
		for (String arg : args)
		{
			if (arg.equals(name))
			{
				return true;
			}
		}
		return false;
	}
}
