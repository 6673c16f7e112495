package com.tordafen.fileutils.io;

import com.tordafen.fileutils.codecs.BinaryCodecs;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Serves the bytes of a text decoded with a codec, for example Base64 text. It has no name.
 */
public class InputStringSource implements InputSource
{
	private final String text;
	private final BinaryCodecs codec;

	public InputStringSource(final String text, final BinaryCodecs codec)
	{
		this.text = text;
		this.codec = codec;
	}

	/**
	 * Decodes on each call; text the codec cannot decode throws IllegalArgumentException.
	 */
	@Override
	public InputStream openStream()
	{
		// Nothing is checked in the constructor, so bad text only fails when the stream is opened.
		return new ByteArrayInputStream(codec.decode(text));
	}

	@Override
	public String getName()
	{
		return null;
	}

	@Override
	public boolean hasToBeClosed()
	{
		return true;
	}
}
