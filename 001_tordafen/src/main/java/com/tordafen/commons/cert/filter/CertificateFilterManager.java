package com.tordafen.commons.cert.filter;

import java.security.cert.X509Certificate;

/**
 * Decides which certificates (and so which key entries) are shown; with no filter set, every
 * certificate matches.
 */
public class CertificateFilterManager {

	private KeyUsageFilter keyUsageFilter;

	public CertificateFilterManager() {
	}

	public void setKeyUsageFilter(final KeyUsageFilter keyUsageFilter) {
		this.keyUsageFilter = keyUsageFilter;
	}

	/**
	 * @throws CertificateFilterException when the filter holds an invalid setting
	 */
	public boolean match(final X509Certificate certificate) throws CertificateFilterException {
		// This short-circuits: with no filter set, the certificate is not read and nothing throws.
		return keyUsageFilter == null || keyUsageFilter.match(certificate);
	}

}
