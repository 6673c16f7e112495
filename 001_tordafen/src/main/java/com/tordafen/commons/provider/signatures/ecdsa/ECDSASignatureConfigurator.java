/*
 * Groups ECDSA signature configurators, one nested singleton per algorithm name, each built on
 * BasicConfigurator. Every nested class passes its name string to the BasicConfigurator
 * constructor from a private constructor and exposes its single object as INSTANCE, so callers use
 * INSTANCE instead of creating objects. The classes that override configure first run the
 * inherited configure with the same provider and implementation, then add extra names through
 * putAlias or putAliases. The SHA3 and RIPEMD160 classes do not override configure, so they get
 * only the inherited behaviour and no extra names.
 */
package com.tordafen.commons.provider.signatures.ecdsa;

import com.tordafen.commons.provider.signatures.SignatureConfigurator.BasicConfigurator;

import java.security.Provider;

public final class ECDSASignatureConfigurator {

	/**
	 * The private constructor keeps this holder of nested classes from being instantiated.
	 */
	private ECDSASignatureConfigurator() {}

	/**
	 * This is the only class here that calls putAlias with one name instead of putAliases, adding
	 * RawECDSA as an extra name.
	 */
	public static final class NONEwithECDSA extends BasicConfigurator {
		public static final NONEwithECDSA INSTANCE = new NONEwithECDSA();

		private NONEwithECDSA() {
			super("NONEwithECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			// The inherited configure runs before any extra name is added, and the provider and
			// implementation are passed through unchanged; the other overrides keep the same
			// order.
			super.configure(provider, implementation);
			putAlias(provider, "RawECDSA");
		}
	}


	/**
	 * Besides the slash spellings with and without a dash, this class also adds SHAwithECDSA, so
	 * the bare SHA name is tied to SHA-1 here.
	 */
	public static final class SHA1withECDSA extends BasicConfigurator {
		public static final SHA1withECDSA INSTANCE = new SHA1withECDSA();

		private SHA1withECDSA() {
			super("SHA1withECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHAwithECDSA", "SHA1/ECDSA", "SHA-1/ECDSA");
		}
	}


	/**
	 * The SHA-2 classes from here through SHA512withECDSA share one pattern: they add the slash
	 * form of the name both without and with a dash, for example SHA224/ECDSA and SHA-224/ECDSA.
	 */
	public static final class SHA224withECDSA extends BasicConfigurator {
		public static final SHA224withECDSA INSTANCE = new SHA224withECDSA();

		private SHA224withECDSA() {
			super("SHA224withECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA224/ECDSA", "SHA-224/ECDSA");
		}
	}


	public static final class SHA256withECDSA extends BasicConfigurator {
		public static final SHA256withECDSA INSTANCE = new SHA256withECDSA();

		private SHA256withECDSA() {
			super("SHA256withECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA256/ECDSA", "SHA-256/ECDSA");
		}
	}


	public static final class SHA384withECDSA extends BasicConfigurator {
		public static final SHA384withECDSA INSTANCE = new SHA384withECDSA();

		private SHA384withECDSA() {
			super("SHA384withECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA384/ECDSA", "SHA-384/ECDSA");
		}
	}


	public static final class SHA512withECDSA extends BasicConfigurator {
		public static final SHA512withECDSA INSTANCE = new SHA512withECDSA();

		private SHA512withECDSA() {
			super("SHA512withECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA512/ECDSA", "SHA-512/ECDSA");
		}
	}

	/**
	 * The SHA3 names keep a dash inside, as in SHA3-224withECDSA, while the class names drop it.
	 * None of these four classes adds extra names.
	 */
	public static final class SHA3224withECDSA extends BasicConfigurator {
		public static final SHA3224withECDSA INSTANCE = new SHA3224withECDSA();

		private SHA3224withECDSA() {
			super("SHA3-224withECDSA");
		}
	}

	public static final class SHA3256withECDSA extends BasicConfigurator {
		public static final SHA3256withECDSA INSTANCE = new SHA3256withECDSA();

		private SHA3256withECDSA() {
			super("SHA3-256withECDSA");
		}
	}

	public static final class SHA3384withECDSA extends BasicConfigurator {
		public static final SHA3384withECDSA INSTANCE = new SHA3384withECDSA();

		private SHA3384withECDSA() {
			super("SHA3-384withECDSA");
		}
	}

	public static final class SHA3512withECDSA extends BasicConfigurator {
		public static final SHA3512withECDSA INSTANCE = new SHA3512withECDSA();

		private SHA3512withECDSA() {
			super("SHA3-512withECDSA");
		}
	}

	/**
	 * This class has no configure override, so no extra name is added for RIPEMD160withECDSA.
	 */
	public static final class RIPEMD160withECDSA extends BasicConfigurator {
		public static final RIPEMD160withECDSA INSTANCE = new RIPEMD160withECDSA();

		private RIPEMD160withECDSA() {
			super("RIPEMD160withECDSA");
		}
	}

	/**
	 * The plain variants register a name containing PLAIN-ECDSA and each adds one extra name
	 * ending in inP1363Format. Here putAliases is called with a single argument.
	 */
	public static final class SHA1withPlainECDSA extends BasicConfigurator {
		public static final SHA1withPlainECDSA INSTANCE = new SHA1withPlainECDSA();

		private SHA1withPlainECDSA() {
			super("SHA1withPLAIN-ECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA1withECDSAinP1363Format");
		}
	}


	public static final class SHA224withPlainECDSA extends BasicConfigurator {
		public static final SHA224withPlainECDSA INSTANCE = new SHA224withPlainECDSA();

		private SHA224withPlainECDSA() {
			super("SHA224withPLAIN-ECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA224withECDSAinP1363Format");
		}
	}


	public static final class SHA256withPlainECDSA extends BasicConfigurator {
		public static final SHA256withPlainECDSA INSTANCE = new SHA256withPlainECDSA();

		private SHA256withPlainECDSA() {
			super("SHA256withPLAIN-ECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA256withECDSAinP1363Format");
		}
	}


	public static final class SHA384withPlainECDSA extends BasicConfigurator {
		public static final SHA384withPlainECDSA INSTANCE = new SHA384withPlainECDSA();

		private SHA384withPlainECDSA() {
			super("SHA384withPLAIN-ECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA384withECDSAinP1363Format");
		}
	}


	public static final class SHA512withPlainECDSA extends BasicConfigurator {
		public static final SHA512withPlainECDSA INSTANCE = new SHA512withPlainECDSA();

		private SHA512withPlainECDSA() {
			super("SHA512withPLAIN-ECDSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putAliases(provider, "SHA512withECDSAinP1363Format");
		}
	}

	/**
	 * Unlike the other plain variants, this class keeps the inherited configure and adds no
	 * inP1363Format name.
	 */
	public static final class RIPEMD160withPlainECDSA extends BasicConfigurator {
		public static final RIPEMD160withPlainECDSA INSTANCE = new RIPEMD160withPlainECDSA();

		private RIPEMD160withPlainECDSA() {
			super("RIPEMD160withPLAIN-ECDSA");
		}
	}

}
