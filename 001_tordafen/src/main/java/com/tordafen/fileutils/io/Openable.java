package com.tordafen.fileutils.io;

/**
 * Something that opens a stream and tells whether that stream is to be closed after use.
 */
public interface Openable
{
	/**
	 * False when the stream belongs to the caller and must stay open.
	 */
	boolean hasToBeClosed();
}
