/*
 * Converts PKCS#11 X509PublicKeyCertificate objects into java.security.cert.X509Certificate by
 * reading the raw bytes of the object's value attribute and passing them to X509CertificateLoader
 * with an optional provider. The list overloads go through the single-certificate overload that
 * takes a provider name. The Provider list overload first reduces the provider to its name.
 */
package com.tordafen.pkcs11.provider.certificates;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.fileutils.cert.X509CertificateLoader;

import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.io.IOException;
import java.security.Provider;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Factory for creating {@link java.security.cert.X509Certificate} instances from
 * {@link iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate} instances.
 */
public final class X509CertificateFactory {

	private static final LPLogger logger = LPLogger.getLogger(X509CertificateFactory.class);

	private X509CertificateFactory() {
	}

	/**
	 * A null Provider becomes a null name, which is passed on to the loader unchanged.
	 */
	public static List<X509Certificate> convert(List<X509PublicKeyCertificate> nativeCertificates, Provider provider) {
		return convert(nativeCertificates, provider == null ? null : provider.getName());
	}

	public static List<X509Certificate> convert(List<X509PublicKeyCertificate> nativeCertificates, String provider) {

		List<X509Certificate> certificates = new ArrayList<X509Certificate>();

		// A certificate that fails to convert is logged and skipped, so the result can be shorter
		// than the input and its positions need not line up with it; an empty input gives an empty
		// list.
		for (X509PublicKeyCertificate nativeCertificate : nativeCertificates) {
			try {
				certificates.add(convert(nativeCertificate, provider));
			} catch (Exception ex) {
				logger.error(ex.getMessage(), ex);
			}
		}

		return certificates;
	}

	public static X509Certificate convert(X509PublicKeyCertificate nativeCertificate, String provider)
			throws IOException {
		final byte[] certificateBinary = nativeCertificate.getValue().getByteArrayValue();
		return X509CertificateLoader.load(certificateBinary, provider);
	}

	/**
	 * Gives the Provider object itself to the loader instead of its name, unlike the list path.
	 */
	public static X509Certificate convert(X509PublicKeyCertificate nativeCertificate, Provider provider)
			throws IOException {
		final byte[] certificateBinary = nativeCertificate.getValue().getByteArrayValue();
		return X509CertificateLoader.load(certificateBinary, provider);
	}
}
