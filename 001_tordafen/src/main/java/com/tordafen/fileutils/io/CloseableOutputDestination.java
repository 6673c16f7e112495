package com.tordafen.fileutils.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Use the getStream method to obtain an outputStream from a destination.
 * The stream is opened once and closed only if the destination has to be
 * closed.
 */
public class CloseableOutputDestination implements Closeable
{
    private OutputStream stream;
    private boolean close;

    public CloseableOutputDestination(OutputDestination outputDestination)
            throws IOException
    {
        // The close flag is read before the stream is opened and decides whether close() actually
        // closes the stream.
        close = outputDestination.hasToBeClosed();
        stream = outputDestination.openStream();
    }

    public OutputStream getStream()
    {
        return stream;
    }

    @Override
    public void close() throws IOException
    {
        // Destinations that do not need closing keep their stream open so their owner can go on
        // writing.
        if(stream != null && close)
        {
            stream.close();
        }
    }
}
