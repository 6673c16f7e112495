package com.tordafen.commons.cert.filter;

import java.security.cert.X509Certificate;

/**
 * Filters certificates by key usage. Each usage takes NOT_CHECKED (0, the default) or REQUIRED (1):
 * a certificate passes when it has one of the required usages, or when none is required.
 * Signature is nonRepudiation, authentication digitalSignature, and encryption any of
 * keyEncipherment, dataEncipherment or keyAgreement. A certificate without a key usage extension is
 * not restricted and passes.
 */
public class KeyUsageFilter {

	private static final int NOT_CHECKED = 0;
	private static final int REQUIRED = 1;

	/**
	 * These are indices into X509Certificate.getKeyUsage, in the bit order of the KeyUsage
	 * extension.
	 */
	private static final int DIGITAL_SIGNATURE = 0;
	private static final int NON_REPUDIATION = 1;
	private static final int KEY_ENCIPHERMENT = 2;
	private static final int DATA_ENCIPHERMENT = 3;
	private static final int KEY_AGREEMENT = 4;

	private int authUsage = NOT_CHECKED;
	private int sigUsage = NOT_CHECKED;
	private int encryptUsage = NOT_CHECKED;

	public KeyUsageFilter() {
	}

	public void setAuthUsage(final int authUsage) {
		this.authUsage = authUsage;
	}

	public void setSigUsage(final int sigUsage) {
		this.sigUsage = sigUsage;
	}

	public void setEncryptUsage(final int encryptUsage) {
		this.encryptUsage = encryptUsage;
	}

	/**
	 * @throws CertificateFilterException when a usage holds a value other than 0 or 1
	 */
	boolean match(final X509Certificate certificate) throws CertificateFilterException {
		final boolean[] keyUsage = certificate.getKeyUsage();
		// The non-short-circuit "|" runs all three checks, so an invalid value throws even when
		// another usage is required.
		final boolean checked = isRequired(authUsage) | isRequired(sigUsage) | isRequired(encryptUsage);
		// For example, with only sigUsage REQUIRED, a certificate whose key usage sets
		// digitalSignature but not nonRepudiation fails.
		return !checked || keyUsage == null
				|| (isRequired(authUsage) && has(keyUsage, DIGITAL_SIGNATURE))
				|| (isRequired(sigUsage) && has(keyUsage, NON_REPUDIATION))
				|| (isRequired(encryptUsage) && has(keyUsage, KEY_ENCIPHERMENT, DATA_ENCIPHERMENT, KEY_AGREEMENT));
	}

	private static boolean isRequired(final int usage) throws CertificateFilterException {
		if (usage != NOT_CHECKED && usage != REQUIRED) {
			throw new CertificateFilterException("Unknown key usage filter value: " + usage);
		}
		return usage == REQUIRED;
	}

	private static boolean has(final boolean[] keyUsage, final int... bits) {
		for (final int bit : bits) {
			// The key usage array can be shorter than the highest index asked for. A bit beyond
			// its end counts as not set.
			if (bit < keyUsage.length && keyUsage[bit]) {
				return true;
			}
		}
		return false;
	}

}
