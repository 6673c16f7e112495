package com.tordafen.pkcs11.key;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Merges the authority certificates found on a token with the trust certificates into the one
 * array of candidates used to build certificate chains.
 */
public final class X509CertificatesAggregator {

	private X509CertificatesAggregator() {
	}

	/**
	 * Gives the token certificates first, then the trust certificates, each certificate once.
	 * 
	 * @param tokenCertificates the certificates found on the token, may be null
	 * @param trustCertificates the trust certificates, may be null
	 * @return the merged certificates, never null
	 */
	public static X509Certificate[] aggregate(final Collection<X509Certificate> tokenCertificates,
			final X509Certificate[] trustCertificates) {
		// A LinkedHashSet keeps the order of first insertion and drops duplicates by equals, so a
		// certificate both on the token and in the trust array appears once, at its token
		// position.
		final Set<X509Certificate> certificates = new LinkedHashSet<X509Certificate>();
		if (tokenCertificates != null) {
			certificates.addAll(tokenCertificates);
		}
		if (trustCertificates != null) {
			Collections.addAll(certificates, trustCertificates);
		}
		// When both inputs are null or empty, the result is an empty array rather than null.
		return certificates.toArray(new X509Certificate[certificates.size()]);
	}
}
