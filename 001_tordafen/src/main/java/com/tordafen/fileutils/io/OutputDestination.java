/*
 * Byte sink contract: opens an output stream, with closing governed by Openable.
 */
package com.tordafen.fileutils.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A destination of bytes.
 */
public interface OutputDestination extends Openable
{
	OutputStream openStream() throws IOException;
}
