package com.tordafen.commons.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Reads messages from resource bundles; a missing key throws MissingResourceException.
 */
public final class MessageRetriever
{
	private MessageRetriever()
	{
	}

	public static String getString(final ResourceBundle bundle, final String key)
	{
		return bundle.getString(key);
	}

	/**
	 * The key of an enum constant is {@code <enum simple name>.<constant name>}, e.g.
	 * "PINUsage.LOGIN".
	 */
	public static String getString(final ResourceBundle bundle, final Enum<?> key)
	{
		// getDeclaringClass gives the enum's own class even for a constant with a body, so the key
		// is still "PINUsage.LOGIN". For a nested enum the key has no outer class name.
		return bundle.getString(key.getDeclaringClass().getSimpleName() + "." + key.name());
	}

	/**
	 * The message of the key used as a MessageFormat pattern.
	 */
	public static String getFormattedString(final ResourceBundle bundle, final String key, final Object[] arguments)
	{
		// The message is a MessageFormat pattern, so a single quote in it must be written as two
		// quotes, e.g. "can''t".
		return MessageFormat.format(bundle.getString(key), arguments);
	}
}
