package com.tordafen.fileutils.cert;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * PEM armour for DER data.
 */
public final class PEMFormatter
{
	private static final String LINE_END = "\n";

	private PEMFormatter()
	{
	}

	/**
	 * "-----BEGIN type-----", the Base64 of the data in lines of 64 characters, then
	 * "-----END type-----", each line ended by a line feed.
	 */
	public static String convertToBase64PEM(final byte[] data, final String type)
	{
		// The MIME encoder breaks lines every 64 characters but adds no separator after the last
		// line, hence the explicit line end.
		final Base64.Encoder encoder = Base64.getMimeEncoder(64, LINE_END.getBytes(StandardCharsets.US_ASCII));
		final StringBuilder pem = new StringBuilder();
		pem.append("-----BEGIN ").append(type).append("-----").append(LINE_END);
		// Empty data gives no body line, only the two armour lines.
		if (data.length > 0)
		{
			pem.append(encoder.encodeToString(data)).append(LINE_END);
		}
		pem.append("-----END ").append(type).append("-----").append(LINE_END);
		return pem.toString();
	}
}
