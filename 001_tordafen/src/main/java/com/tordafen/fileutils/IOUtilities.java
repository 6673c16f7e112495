/*
 * Static helpers that move bytes between InputSource or OutputDestination objects and raw streams,
 * optionally through a MessageDigest, plus quiet close helpers. The source and destination methods
 * wrap each end in CloseableInputSource or CloseableOutputDestination inside try-with-resources,
 * then hand the opened streams to copyStream or digestStream, which loop over one buffer. Those
 * adapters close a stream only when its source or destination reports hasToBeClosed, so streams
 * the caller still owns stay open. The close overloads catch and log failures instead of
 * propagating them.
 */
package com.tordafen.fileutils;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.io.CloseableInputSource;
import com.tordafen.fileutils.io.CloseableOutputDestination;
import com.tordafen.fileutils.io.InputFileSource;
import com.tordafen.fileutils.io.InputMemorySource;
import com.tordafen.fileutils.io.InputSource;
import com.tordafen.fileutils.io.Openable;
import com.tordafen.fileutils.io.OutputDestination;
import com.tordafen.fileutils.io.OutputMemoryDestination;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Collection;

import org.bouncycastle.asn1.ASN1OutputStream;

/**
 * Miscellaneous functions to manage input and output operations like copy of
 * streams, buffer and so on.
 */
public final class IOUtilities
{
    /**
     * Buffer length in bytes used by every overload that takes no bufferSize argument.
     */
    public static final int BUFFER_SIZE = 4096;

    private final static LPLogger logger = LPLogger.getLogger(IOUtilities.class);

    private IOUtilities()
    {
    }

    /**
     * Captures the same text printStackTrace would print, including any cause chain, as a String
     * for logging.
     */
    public static String dumpStackTrace(Throwable throwable)
    {
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter, true));
        return stringWriter.toString();
    }

    /**
     * Chooses the route by concrete type: a file source is read whole by FileUtilities, a memory
     * source returns whatever getData holds, and any other source is streamed into an in-memory
     * destination through copy.
     */
    public static byte[] readComplete(InputSource inputSource)
            throws IOException
    {
        byte data[] = null;

        if(inputSource instanceof InputFileSource)
        {
            InputFileSource inputFileSource = (InputFileSource) inputSource;
            data = FileUtilities.readCompleteFile(inputFileSource.getFile());
        }
        else if(inputSource instanceof InputMemorySource)
        {
            InputMemorySource inputMemorySource =
                    (InputMemorySource) inputSource;
            data = inputMemorySource.getData();
        }
        else
        {
            OutputMemoryDestination outputMemoryDestination =
                    new OutputMemoryDestination();

            copy(inputSource, outputMemoryDestination);
            data = outputMemoryDestination.getData();
        }
        return data;
    }

    /**
     * Writes the whole array in one call; the adapter closes the stream afterwards only if the
     * destination reports hasToBeClosed.
     */
    public static void writeComplete(byte data[],
                                     OutputDestination outputDestination)
            throws IOException
    {
        try(CloseableOutputDestination closeableAdapter =
                    new CloseableOutputDestination(outputDestination))
        {
            closeableAdapter.getStream().write(data);
        }
    }

    /**
     * Bytes pass through a DigestInputStream, so messageDigest is updated with exactly the bytes
     * copied; the caller still has to call digest() to get the hash. The return value is the byte
     * count.
     */
    public static long copyAndUpdate(InputSource inputSource,
                                     OutputDestination outputDestination,
                                     MessageDigest messageDigest)
            throws IOException
    {
        long readed = 0;

        // Resources close in reverse order, so the output adapter closes before the input adapter.
        try (CloseableInputSource closeableAdapter =
                     new CloseableInputSource(inputSource);
             CloseableOutputDestination closeableOutputAdapter =
                     new CloseableOutputDestination(outputDestination))
        {
            // The DigestInputStream itself is not closed; its underlying stream is handled by the
            // input adapter's close rule.
            DigestInputStream digestInputStream =
                    new DigestInputStream(closeableAdapter.getStream(),
                                                          messageDigest);

            readed = copyStream(digestInputStream,
                                closeableOutputAdapter.getStream(),
                                BUFFER_SIZE);
        }

        return readed;
    }

    public static long copy(InputSource inputSource,
                            OutputDestination outputDestination)
            throws IOException
    {
        return copy(inputSource, outputDestination, BUFFER_SIZE);
    }

    public static long copy(InputSource inputSource,
                            OutputDestination outputDestination,
                            int bufferSize)
            throws IOException
    {
        long readed = 0;

        try (CloseableInputSource closeableAdapter  =
                    new CloseableInputSource(inputSource);
             CloseableOutputDestination closeableOutputAdapter =
                     new CloseableOutputDestination(outputDestination))
        {
            readed = copyStream(closeableAdapter.getStream(),
                                closeableOutputAdapter.getStream(),
                                bufferSize);
        }

        return readed;
    }

    public static long copyStream(InputStream in,
                                  OutputStream out)
            throws IOException
    {
        return copyStream(in, out, BUFFER_SIZE);
    }

    /**
     * Each pass writes only the l bytes actually read and stops when read returns -1. The total is
     * a long, so counts beyond the int range are kept. For example, 10000 bytes read in full
     * 4096-byte chunks take passes of 4096, 4096 and 1808, and the method returns 10000.
     * bufferSize must be positive.
     */
    public static long copyStream(InputStream in, OutputStream out,
            int bufferSize) throws IOException
    {
        long readed = 0;
        int l = 0;
        byte[] buffer = new byte[bufferSize];

        while ((l = in.read(buffer)) != -1)
        {
            out.write(buffer, 0, l);
            readed += l;
        }

        // Flushing pushes buffered bytes through even when the adapter leaves the stream open
        // afterwards.
        out.flush();

        return readed;
    }

    public static byte[] digest(File sourceFile,
                                MessageDigest messageDigest)
            throws IOException
    {
        return digest(sourceFile, messageDigest, BUFFER_SIZE);
    }

    public static byte[] digest(File sourceFile,
                                MessageDigest messageDigest,
                                int bufferSize)
            throws IOException
    {
        return digest(new InputFileSource(sourceFile),
                      messageDigest,
                      bufferSize);
    }

    public static byte[] digest(InputSource inputSource,
                                MessageDigest messageDigest)
            throws IOException
    {
        return digest(inputSource, messageDigest, BUFFER_SIZE);
    }

    /**
     * Opens only an input adapter, which closes the stream afterwards if the source reports
     * hasToBeClosed.
     */
    public static byte[] digest(InputSource inputSource,
                                MessageDigest messageDigest,
                                int bufferSize)
            throws IOException
    {
        byte[] hash = null;

        try (CloseableInputSource closeableAdapter  =
                     new CloseableInputSource(inputSource))
        {
            hash = digestStream(closeableAdapter.getStream(),
                                messageDigest,
                                bufferSize);
        }

        return hash;
    }

    public static byte[] digestStream(InputStream in,
                                      MessageDigest messageDigest)
            throws IOException
    {
        return digestStream(in, messageDigest, BUFFER_SIZE);
    }

    /**
     * Reads the stream to its end but never closes it; that is the caller's job.
     */
    public static byte[] digestStream(InputStream in,
                                      MessageDigest messageDigest,
                                      int bufferSize)
            throws IOException
    {
        byte buffer[] = new byte[bufferSize];
        int len = 0;

        while ((len = in.read(buffer, 0, buffer.length)) != -1)
        {
            messageDigest.update(buffer, 0, len);
        }

        // digest() returns the final hash and resets messageDigest, so the same instance can be
        // reused for the next input.
        return messageDigest.digest();
    }

    /**
     * A null openable, or one whose hasToBeClosed is false, leaves the closeable open.
     */
    public static void close(Openable openable, Closeable closeable)
    {
        if (openable != null && openable.hasToBeClosed())
        {
            close(closeable);
        }
    }

    public static void close(Openable openable, Closeable... closeable)
    {
        if (openable != null && openable.hasToBeClosed())
        {
            close(closeable);
        }
    }

    /**
     * Because close(Closeable) logs and swallows failures, one element failing does not stop the
     * rest from being closed.
     */
    public static void close(Collection<Closeable> c)
    {
        for(Closeable closeable : c)
        {
            close(closeable);
        }
    }

    public static void close(Closeable... c)
    {
        for (int i = 0; i < c.length; i++)
        {
            close(c[i]);
        }
    }

    /**
     * Null is ignored; any exception from close is logged with its stack trace and not rethrown.
     */
    public static void close(Closeable c)
    {
        if (c != null)
        {
            try
            {
                c.close();
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
            }
        }
    }

    /**
     * Null-tolerant wrapper so cleanup code can call it without checking whether a connection was
     * ever opened.
     */
    public static void disconnect(HttpURLConnection c)
    {
        if (c != null)
        {
            c.disconnect();
        }
    }

    /**
     * Same log-and-continue handling as close(Closeable), applied to an ASN1OutputStream.
     */
    public static void close(ASN1OutputStream asn1Os)
    {
        if (asn1Os != null)
        {
            try
            {
                asn1Os.close();
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
            }
        }
    }
}
