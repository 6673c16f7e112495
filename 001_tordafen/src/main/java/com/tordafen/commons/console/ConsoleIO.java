package com.tordafen.commons.console;

import java.io.ByteArrayOutputStream;
import java.io.Console;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;

/**
 * The standard streams of the process: output, error, and a line reader over the standard input
 * that works with or without a terminal.
 */
public class ConsoleIO
{
	private final ConsoleInput in = new ConsoleInput();

	public ConsoleIO()
	{
	}

	public PrintStream getOut()
	{
		return System.out;
	}

	public PrintStream getErr()
	{
		return System.err;
	}

	public ConsoleInput getIn()
	{
		return in;
	}

	/**
	 * Reads lines from the standard input. It reads byte by byte up to the line end, so nothing
	 * beyond the line is taken from the stream and other readers of the standard input lose
	 * nothing.
	 */
	public static final class ConsoleInput
	{
		private ConsoleInput()
		{
		}

		/**
		 * Reads a line without echo on a terminal; without a terminal the line is read as it
		 * is. Null at the end of the input.
		 */
		public char[] readPassword()
		{
			final Console console = System.console();
			if (console != null)
			{
				// Console.readPassword also returns null at the end of the input.
				return console.readPassword();
			}
			final String line = readLine();
			return line == null ? null : line.toCharArray();
		}

		/**
		 * The next line without its line end, null at the end of the input.
		 */
		public String readLine()
		{
			// A prompt printed without a line end is shown before waiting, as a terminal does.
			System.out.flush();
			final InputStream stream = System.in;
			final ByteArrayOutputStream line = new ByteArrayOutputStream();
			try
			{
				// The first read tells end of input (null) apart from an empty line.
				int b = stream.read();
				if (b == -1)
				{
					return null;
				}
				// A last line without "\n" is still returned.
				while (b != -1 && b != '\n')
				{
					line.write(b);
					b = stream.read();
				}
			}
			catch (IOException e)
			{
				// The IOException is wrapped so that readLine declares no checked exception.
				throw new UncheckedIOException(e);
			}
			final Console console = System.console();
			// Bytes are decoded only after the whole line is read, so multi-byte characters are
			// never split.
			final Charset charset = console != null ? console.charset() : Charset.defaultCharset();
			final String text = new String(line.toByteArray(), charset);
			// Only one trailing "\r" is removed, so "\r\n" line ends give the same text as "\n".
			return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
		}
	}
}
