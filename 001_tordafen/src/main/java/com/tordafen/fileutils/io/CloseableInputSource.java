package com.tordafen.fileutils.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Use the getStream method to obtain an inputStream from a source.
 * The stream is opened once and closed only if the source has to be closed.
 */
public class CloseableInputSource implements Closeable
{
    private InputStream stream;
    private boolean close;

    public CloseableInputSource(InputSource inputSource) throws IOException
    {
        // The close flag is taken before the stream is opened and decides later whether close()
        // has any effect.
        close = inputSource.hasToBeClosed();
        stream = inputSource.openStream();
    }

    public InputStream getStream()
    {
        return stream;
    }

    @Override
    public void close() throws IOException
    {
        // If the source does not have to be closed, the stream stays open for its owner even after
        // try-with-resources.
        if(stream != null && close)
        {
            stream.close();
        }
    }

}
