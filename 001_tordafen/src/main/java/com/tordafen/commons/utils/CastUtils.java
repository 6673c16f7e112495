package com.tordafen.commons.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Casts that either give null or fail when the object is not an instance of the class.
 */
public final class CastUtils
{
	private CastUtils()
	{
	}

	/**
	 * The object as an instance of the class, or null when it is not one (null included).
	 */
	public static <T> T dynamicCast(final Object object, final Class<T> clazz)
	{
		// isInstance is false for null, so null gives null and never throws.
		return clazz.isInstance(object) ? clazz.cast(object) : null;
	}

	/**
	 * The object as an instance of the class; a ClassCastException when it is not one, null
	 * included.
	 */
	public static <T> T dynamicCastStrict(final Object object, final Class<T> clazz)
	{
		if (!clazz.isInstance(object))
		{
			// The message names the actual class, or "null", next to the expected one.
			throw new ClassCastException((object == null ? "null" : object.getClass().getName()) + " is not an instance of " + clazz.getName());
		}
		return clazz.cast(object);
	}

	public static boolean is(final Class<?> clazz, final Object object)
	{
		// The argument order is class first here and in cast, unlike the dynamicCast methods.
		return clazz.isInstance(object);
	}

	public static <T> T cast(final Class<T> clazz, final Object object)
	{
		// A null object passes through as null, unlike dynamicCastStrict, which throws on null.
		return clazz.cast(object);
	}

	/**
	 * The elements that are instances of the class, in iteration order.
	 */
	public static <O> List<O> dynamicCastToList(final Collection<?> collection, final Class<O> clazz)
	{
		final List<O> result = new ArrayList<O>();
		for (Object element : collection)
		{
			// Null elements fail isInstance and are skipped.
			if (clazz.isInstance(element))
			{
				result.add(clazz.cast(element));
			}
		}
		return result;
	}

	/**
	 * The elements that are instances of the class, in iteration order.
	 */
	public static <O> Set<O> dynamicCastToSet(final Collection<?> collection, final Class<O> clazz)
	{
		// The set drops elements that are equal to an earlier one and keeps the first one's
		// position.
		return new LinkedHashSet<O>(dynamicCastToList(collection, clazz));
	}
}
