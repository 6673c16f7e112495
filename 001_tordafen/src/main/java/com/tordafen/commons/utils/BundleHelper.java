package com.tordafen.commons.utils;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Loads the resource bundle named after a class.
 */
public final class BundleHelper
{
	/**
	 * Looks for .properties files only, so the owner class itself is never taken for a bundle
	 * class.
	 */
	private static final ResourceBundle.Control PROPERTIES_CONTROL = ResourceBundle.Control.getControl(ResourceBundle.Control.FORMAT_PROPERTIES);

	private BundleHelper()
	{
	}

	/**
	 * The bundle {@code <package>/<SimpleName>.properties} (with locale variants) for the
	 * default locale, from the class's own class loader.
	 */
	public static ResourceBundle getBundle(final Class<?> owner)
	{
		// getName is the binary name, so a nested class looks for Outer$Inner.properties; a
		// missing bundle throws MissingResourceException.
		return ResourceBundle.getBundle(owner.getName(), Locale.getDefault(), owner.getClassLoader(), PROPERTIES_CONTROL);
	}
}
