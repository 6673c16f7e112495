package com.tordafen.commons.cert;

import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * Certificate path building.
 */
public final class CertUtil {

	private CertUtil() {
	}

	/**
	 * The path from the certificate up its issuers, end-entity first. An issuer is a candidate whose
	 * subject is the certificate's issuer and whose key verifies its signature. The path stops at a
	 * self-issued certificate or when no candidate is the issuer, so it may be partial.
	 */
	public static X509Certificate[] buildCertificatePath(final X509Certificate certificate, final X509Certificate[] candidates) {
		final List<X509Certificate> path = new ArrayList<X509Certificate>();
		X509Certificate current = certificate;
		// The loop ends because each step adds a certificate and findIssuer never returns one
		// already in the path. The candidates array therefore bounds the path length.
		while (current != null) {
			path.add(current);
			// A self-issued certificate ends the path even when some candidate could have signed
			// it.
			current = isSelfIssued(current) ? null : findIssuer(current, candidates, path);
		}
		return path.toArray(new X509Certificate[path.size()]);
	}

	private static boolean isSelfIssued(final X509Certificate certificate) {
		// Only names are compared, so a self-issued certificate need not be self-signed.
		return certificate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal());
	}

	/**
	 * Certificates already in the path are skipped, so cross-signed loops end.
	 */
	private static X509Certificate findIssuer(final X509Certificate certificate, final X509Certificate[] candidates,
			final List<X509Certificate> path) {
		for (final X509Certificate candidate : candidates) {
			// The first matching candidate in array order wins. When several issuers share a
			// subject, the order of the array decides the path.
			if (!path.contains(candidate) && candidate.getSubjectX500Principal().equals(certificate.getIssuerX500Principal())
					&& verifies(candidate, certificate)) {
				return candidate;
			}
		}
		return null;
	}

	private static boolean verifies(final X509Certificate issuer, final X509Certificate certificate) {
		try {
			// Any verification failure counts as "not the issuer", including an unsupported
			// algorithm or a key of the wrong type.
			certificate.verify(issuer.getPublicKey());
			return true;
		} catch (final GeneralSecurityException e) {
			return false;
		}
	}

}
