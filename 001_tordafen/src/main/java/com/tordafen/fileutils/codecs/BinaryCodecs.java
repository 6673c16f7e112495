package com.tordafen.fileutils.codecs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HexFormat;

/**
 * Text codecs for binary data. Decoding text that is not valid for the codec throws
 * IllegalArgumentException.
 */
public enum BinaryCodecs
{
	/**
	 * The bytes read as UTF-8 text, and back.
	 */
	NONE
	{
		@Override
		public String encode(final byte[] data)
		{
			// Bytes that are not valid UTF-8 become replacement characters, so
			// decode(encode(data)) may differ from data.
			return new String(data, StandardCharsets.UTF_8);
		}

		@Override
		public byte[] decode(final String text)
		{
			return text.getBytes(StandardCharsets.UTF_8);
		}
	},

	/**
	 * Upper-case hexadecimal, two digits a byte; either case is decoded.
	 */
	HEX
	{
		@Override
		public String encode(final byte[] data)
		{
			return HexFormat.of().withUpperCase().formatHex(data);
		}

		@Override
		public byte[] decode(final String text)
		{
			// Odd length or non-hex characters throw IllegalArgumentException.
			return HexFormat.of().parseHex(text);
		}
	},

	/**
	 * Base64 on one line; decoding skips white space such as the line breaks of PEM bodies.
	 */
	BASE64
	{
		@Override
		public String encode(final byte[] data)
		{
			return Base64.getEncoder().encodeToString(data);
		}

		@Override
		public byte[] decode(final String text)
		{
			// White space is removed first because the basic decoder refuses it.
			return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
		}
	};

	public abstract String encode(byte[] data);

	public abstract byte[] decode(String text);
}
