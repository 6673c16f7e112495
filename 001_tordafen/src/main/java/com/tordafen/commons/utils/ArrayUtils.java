package com.tordafen.commons.utils;

import java.util.Collection;

/**
 * Splits strings into arrays and joins arrays into strings.
 */
public final class ArrayUtils
{
	public static final String[] EMPTY_STRING_ARRAY = new String[0];

	private ArrayUtils()
	{
	}

	/**
	 * Splits with a regular expression, e.g. ("a|b", "\\|") gives "a" and "b"; trailing empty
	 * parts are dropped as by String.split, and null gives an empty array.
	 */
	public static String[] explode(final String value, final String regex)
	{
		// An empty string gives one empty element, not an empty array, because String.split
		// behaves that way.
		return value == null ? EMPTY_STRING_ARRAY : value.split(regex);
	}

	/**
	 * Joins the string values of the items with the separator, e.g. {A, B} and "|" give "A|B".
	 */
	public static String implode(final Object[] items, final String separator)
	{
		final StringBuilder builder = new StringBuilder();
		// Null items throw a NullPointerException; an empty array gives "".
		for (int i = 0; i < items.length; i++)
		{
			if (i > 0)
			{
				builder.append(separator);
			}
			// A null element is written as "null".
			builder.append(items[i]);
		}
		return builder.toString();
	}

	public static String implode(final Collection<?> items, final String separator)
	{
		// Items are joined in the collection's iteration order.
		return implode(items.toArray(), separator);
	}
}
