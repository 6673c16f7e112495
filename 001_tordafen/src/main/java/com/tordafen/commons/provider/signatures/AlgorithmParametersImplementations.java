package com.tordafen.commons.provider.signatures;

import com.tordafen.commons.provider.Implementations;

/**
 * Default AlgorithmParameters implementations: the RSASSA-PSS parameters of the PSS signatures,
 * encoded and decoded in software by BouncyCastle.
 */
public final class AlgorithmParametersImplementations {

	private AlgorithmParametersImplementations() {
	}

	private static final Implementations IMPLEMENTATIONS = new Implementations();
	static {
		// A binary class name, with $ before the nested class; it is kept as text and not loaded
		// here.
		IMPLEMENTATIONS.put("RSASSA-PSS", "org.bouncycastle.jcajce.provider.asymmetric.rsa.AlgorithmParametersSpi$PSS");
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
