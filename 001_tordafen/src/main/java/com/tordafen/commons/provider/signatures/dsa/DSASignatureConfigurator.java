/*
 * Defines a singleton "Signature" configurator for each DSA variant: NONE, SHA-1, four SHA-2 and
 * four SHA3 digests. Each class passes its registered name to BasicConfigurator through a private
 * constructor. Each class overrides configure to call super.configure before adding aliases, so
 * the basic entry under the name is put first. Callers use the INSTANCE fields, and since the
 * constructors are private no second instance of a variant can exist. The enclosing class holds no
 * state of its own.
 */
package com.tordafen.commons.provider.signatures.dsa;

import com.tordafen.commons.provider.signatures.SignatureConfigurator.BasicConfigurator;

import java.security.Provider;

/**
 * Holds one singleton configurator per DSA signature algorithm; each registers its canonical name
 * and the algorithm's OID as alias.
 */
public final class DSASignatureConfigurator {

	/**
	 * Not instantiable; it only groups the nested configurators.
	 */
	private DSASignatureConfigurator() {}

	public static final class NONEwithDSA extends BasicConfigurator {
		public static final NONEwithDSA INSTANCE = new NONEwithDSA();

		private NONEwithDSA() {
			super("NONEwithDSA");
		}

		/**
		 * The only DSA variant with no OID; it is reached by its own name and by the RawDSA alias.
		 */
		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "RawDSA");
		}
	}

	public static final class SHA1withDSA extends BasicConfigurator {
		public static final SHA1withDSA INSTANCE = new SHA1withDSA();

		private SHA1withDSA() {
			super("SHA1withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// SHA-1 is the only DSA variant with two OIDs, passed together in one
			// putBasicAliasesOids call. Apart from NONEwithDSA, it is also the only one given name
			// aliases; the three names cover the SHA and slash spellings.
			putBasicAliasesOids(provider, "1.2.840.10040.4.3", "1.3.14.3.2.27");
			putAliases(provider, "SHAwithDSA", "SHA1/DSA", "SHA-1/DSA");
		}
	}

	public static final class SHA224withDSA extends BasicConfigurator {
		public static final SHA224withDSA INSTANCE = new SHA224withDSA();

		private SHA224withDSA() {
			super("SHA224withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// The SHA-2 and SHA3 variants take the final arcs .1 to .8 of 2.16.840.1.101.3.4.3 in
			// digest order. The same arc holds .13 to .16 for the SHA3 RSA variants and .17 to .19
			// for ML-DSA, so each final arc names exactly one class across these configurators.
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.1");
		}
	}

	public static final class SHA256withDSA extends BasicConfigurator {
		public static final SHA256withDSA INSTANCE = new SHA256withDSA();

		private SHA256withDSA() {
			super("SHA256withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.2");
		}
	}

	public static final class SHA384withDSA extends BasicConfigurator {
		public static final SHA384withDSA INSTANCE = new SHA384withDSA();

		private SHA384withDSA() {
			super("SHA384withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.3");
		}
	}

	public static final class SHA512withDSA extends BasicConfigurator {
		public static final SHA512withDSA INSTANCE = new SHA512withDSA();

		private SHA512withDSA() {
			super("SHA512withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.4");
		}
	}

	public static final class SHA3224withDSA extends BasicConfigurator {
		public static final SHA3224withDSA INSTANCE = new SHA3224withDSA();

		private SHA3224withDSA() {
			// The registered name keeps the hyphen, as in SHA3-224withDSA, while the class name
			// drops it; the service is found under this string, not the class name.
			super("SHA3-224withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.5");
		}
	}

	public static final class SHA3256withDSA extends BasicConfigurator {
		public static final SHA3256withDSA INSTANCE = new SHA3256withDSA();

		private SHA3256withDSA() {
			super("SHA3-256withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.6");
		}
	}

	public static final class SHA3384withDSA extends BasicConfigurator {
		public static final SHA3384withDSA INSTANCE = new SHA3384withDSA();

		private SHA3384withDSA() {
			super("SHA3-384withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.7");
		}
	}

	public static final class SHA3512withDSA extends BasicConfigurator {
		public static final SHA3512withDSA INSTANCE = new SHA3512withDSA();

		private SHA3512withDSA() {
			super("SHA3-512withDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.8");
		}
	}

}
