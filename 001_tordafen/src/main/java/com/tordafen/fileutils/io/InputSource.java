package com.tordafen.fileutils.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of bytes.
 */
public interface InputSource extends Openable
{
	/**
	 * Whether the caller closes the returned stream follows hasToBeClosed.
	 */
	InputStream openStream() throws IOException;

	/**
	 * Name of the source (file or resource name with its extension), null when it has none.
	 */
	String getName();
}
