package com.tordafen.commons.utils;

/**
 * Lenient conversions that give the default value for null or unreadable input.
 */
public final class ConversionUtils
{
	private ConversionUtils()
	{
	}

	/**
	 * A Boolean as it is; a String "true" or "false" in any case, white space trimmed; anything
	 * else gives the default.
	 */
	public static boolean getBoolean(final Object value, final boolean defaultValue)
	{
		boolean result = defaultValue;
		// A null value matches neither instanceof test and gives the default.
		if (value instanceof Boolean)
		{
			result = ((Boolean) value).booleanValue();
		}
		else if (value instanceof String)
		{
			final String text = ((String) value).trim();
			// Only true or false count; "yes" or "1" give the default.
			if ("true".equalsIgnoreCase(text))
			{
				result = true;
			}
			else if ("false".equalsIgnoreCase(text))
			{
				result = false;
			}
		}
		return result;
	}

	public static int getInteger(final String value, final int defaultValue)
	{
		try
		{
			// The value is trimmed, so " 42 " gives 42; "2147483648" overflows int, throws, and
			// gives the default.
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	public static long getLong(final String value, final long defaultValue)
	{
		try
		{
			// Values beyond the long range throw and give the default, like unparsable text.
			return value == null ? defaultValue : Long.parseLong(value.trim());
		}
		catch (NumberFormatException e)
		{
			return defaultValue;
		}
	}

	/**
	 * The constant with exactly this name (white space trimmed), else the default.
	 */
	public static <E extends Enum<E>> E getEnum(final Class<E> enumClass, final String value, final E defaultValue)
	{
		// The cast cannot fail, because convertEnum returns only a constant of enumClass or the
		// default, which is an E.
		return enumClass.cast(convertEnum(enumClass, value, defaultValue));
	}

	/**
	 * The constant with exactly this name (white space trimmed), else the default.
	 */
	public static Enum<?> convertEnum(final Class<? extends Enum<?>> enumClass, final String value, final Enum<?> defaultValue)
	{
		if (value != null)
		{
			final String name = value.trim();
			for (Enum<?> constant : enumClass.getEnumConstants())
			{
				// The match is case-sensitive, so "login" does not match LOGIN.
				if (constant.name().equals(name))
				{
					return constant;
				}
			}
		}
		return defaultValue;
	}
}
