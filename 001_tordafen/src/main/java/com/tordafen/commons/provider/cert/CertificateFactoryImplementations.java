package com.tordafen.commons.provider.cert;

import com.tordafen.commons.provider.Implementations;

/**
 * Default CertificateFactory implementations: X.509 certificates are parsed in software by
 * BouncyCastle, so a token provider can also build certificates and paths.
 */
public final class CertificateFactoryImplementations {

	private CertificateFactoryImplementations() {
	}

	private static final Implementations IMPLEMENTATIONS = new Implementations();
	static {
		// Only the class name is stored. The class is loaded when the service is first
		// instantiated, so a missing BouncyCastle shows up there, not here.
		IMPLEMENTATIONS.put("X.509", "org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory");
	}

	/**
	 * A new copy on each call, so a caller can change it without touching the defaults.
	 */
	public static final Implementations getImplementations() {
		final Implementations implementationsCopy = new Implementations();
		implementationsCopy.putAll(IMPLEMENTATIONS);
		return implementationsCopy;
	}

}
