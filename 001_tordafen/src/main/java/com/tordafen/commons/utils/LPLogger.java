package com.tordafen.commons.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logging facade over java.util.logging: debug maps to FINE, info to INFO, warn to WARNING, error
 * and fatal to SEVERE. Values put with putValue belong to the current thread, are shared by every
 * logger of that thread and are appended to each message until clear is called.
 */
public class LPLogger
{
	/**
	 * The map is static and per thread, so values survive across tasks on a pooled thread until
	 * clear is called. LinkedHashMap keeps them in insertion order in the output.
	 */
	private static final ThreadLocal<Map<String, Object>> VALUES = ThreadLocal.withInitial(LinkedHashMap::new);

	private final Logger logger;

	private LPLogger(final Logger logger)
	{
		this.logger = logger;
	}

	/**
	 * Gets the logger named after the class.
	 */
	public static LPLogger getLogger(final Class<?> clazz)
	{
		// Each call makes a new wrapper, but Logger.getLogger returns the same logger for the same
		// name, so levels are shared.
		return new LPLogger(Logger.getLogger(clazz.getName()));
	}

	public void debug(final Object message)
	{
		log(Level.FINE, message, null);
	}

	public void debug(final Object message, final Throwable throwable)
	{
		log(Level.FINE, message, throwable);
	}

	public void info(final Object message)
	{
		log(Level.INFO, message, null);
	}

	public void warn(final Object message)
	{
		log(Level.WARNING, message, null);
	}

	public void warn(final Object message, final Throwable throwable)
	{
		log(Level.WARNING, message, throwable);
	}

	public void error(final Object message)
	{
		log(Level.SEVERE, message, null);
	}

	public void error(final Object message, final Throwable throwable)
	{
		log(Level.SEVERE, message, throwable);
	}

	public void fatal(final Object message, final Throwable throwable)
	{
		log(Level.SEVERE, message, throwable);
	}

	/**
	 * Sets a field of the current thread; a null value is kept as null.
	 */
	public void putValue(final String name, final Object value)
	{
		// Because VALUES is static, putting through any LPLogger instance changes the output of
		// all of them on this thread.
		VALUES.get().put(name, value);
	}

	/**
	 * Removes every field of the current thread.
	 */
	public void clear()
	{
		VALUES.get().clear();
	}

	private void log(final Level level, final Object message, final Throwable throwable)
	{
		// Returning early avoids building the text and walking the stack for records that would be
		// dropped.
		if (!logger.isLoggable(level))
		{
			return;
		}
		String text = String.valueOf(message);
		final Map<String, Object> values = VALUES.get();
		if (!values.isEmpty())
		{
			// The values are appended as the map's text, e.g. "done {user=x, id=7}".
			text = text + " " + values;
		}
		// The caller is the first frame outside this class, so records name the real source.
		final StackWalker.StackFrame caller = StackWalker.getInstance()
				.walk(frames -> frames.filter(frame -> !frame.getClassName().equals(LPLogger.class.getName())).findFirst())
				.orElse(null);
		if (caller == null)
		{
			// If no frame lies outside this class, the logger name stands in as the source class
			// and no method is named.
			logger.logp(level, logger.getName(), null, text, throwable);
		}
		else
		{
			logger.logp(level, caller.getClassName(), caller.getMethodName(), text, throwable);
		}
	}
}
