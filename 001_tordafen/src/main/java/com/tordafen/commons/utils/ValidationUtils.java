/*
 * Null-safe emptiness checks for strings, byte arrays and object arrays; each negated variant
 * delegates to its positive check, so null and zero length are treated alike.
 */
package com.tordafen.commons.utils;

/**
 * Null-or-empty tests for strings, byte arrays and object arrays.
 */
public final class ValidationUtils
{
	private ValidationUtils()
	{
	}

	public static boolean isStringNullOrEmpty(final String value)
	{
		return value == null || value.isEmpty();
	}

	public static boolean isStringNotNullAndNotEmpty(final String value)
	{
		return !isStringNullOrEmpty(value);
	}

	public static boolean isBinaryNullOrEmpty(final byte[] value)
	{
		return value == null || value.length == 0;
	}

	public static boolean isBinaryNotNullAndNotEmpty(final byte[] value)
	{
		return !isBinaryNullOrEmpty(value);
	}

	/**
	 * Only the length counts: an array holding nothing but null elements is not empty.
	 */
	public static boolean isArrayNullOrEmpty(final Object[] value)
	{
		return value == null || value.length == 0;
	}

	public static boolean isArrayNotNullAndNotEmpty(final Object[] value)
	{
		return !isArrayNullOrEmpty(value);
	}
}
