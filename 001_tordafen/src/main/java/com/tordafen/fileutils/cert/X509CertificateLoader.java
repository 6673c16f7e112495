package com.tordafen.fileutils.cert;

import com.tordafen.fileutils.IOUtilities;
import com.tordafen.fileutils.io.InputSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Parses X.509 certificates (DER, or PEM where the factory accepts it); every failure comes out
 * as an IOException.
 */
public final class X509CertificateLoader
{
	private static final String X509 = "X.509";

	private X509CertificateLoader()
	{
	}

	/**
	 * Reads every byte of the source and parses them with the default factory.
	 */
	public static X509Certificate load(final InputSource source) throws IOException
	{
		// The cast selects the String overload; a bare null would be ambiguous between the two
		// byte[] methods.
		return load(IOUtilities.readComplete(source), (String) null);
	}

	/**
	 * Parses with the factory of the named provider, or the default one for null.
	 */
	public static X509Certificate load(final byte[] data, final String provider) throws IOException
	{
		try
		{
			// An unknown provider name raises NoSuchProviderException, which is turned into an
			// IOException below.
			final CertificateFactory factory = provider == null ? CertificateFactory.getInstance(X509) : CertificateFactory.getInstance(X509, provider);
			return generate(factory, data);
		}
		catch (CertificateException | NoSuchProviderException e)
		{
			// Message and cause are kept, so a caller can still tell a parse error from a missing
			// provider.
			throw new IOException(e.getMessage(), e);
		}
	}

	/**
	 * Parses with the factory of the provider, or the default one for null.
	 */
	public static X509Certificate load(final byte[] data, final Provider provider) throws IOException
	{
		try
		{
			final CertificateFactory factory = provider == null ? CertificateFactory.getInstance(X509) : CertificateFactory.getInstance(X509, provider);
			return generate(factory, data);
		}
		catch (CertificateException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	private static X509Certificate generate(final CertificateFactory factory, final byte[] data) throws CertificateException
	{
		// Only the first certificate in the data is read and returned.
		return (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(data));
	}
}
