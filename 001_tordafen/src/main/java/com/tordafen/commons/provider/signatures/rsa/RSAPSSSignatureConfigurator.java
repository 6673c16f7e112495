/*
 * Defines a singleton "Signature" configurator for each RSASSA-PSS form: the generic one, a NONE
 * form and named-digest forms over SHA-1, SHA-2 and SHA3. Only the generic RSASSA-PSS class
 * overrides configure, adding one OID alias after the basic entry. Every other class inherits
 * BasicConfigurator.configure and registers just its name. The name RSASSA-PSS is also the key
 * under which AlgorithmParametersConfigurators and AlgorithmParametersImplementations set up the
 * matching parameters service.
 */
package com.tordafen.commons.provider.signatures.rsa;

import com.tordafen.commons.provider.signatures.SignatureConfigurator.BasicConfigurator;

import java.security.Provider;

/**
 * Holds one singleton configurator per RSASSA-PSS signature algorithm. The named-digest forms use
 * the "andMGF1" names and register no aliases, as PSS has a single OID shared by all digests.
 */
public final class RSAPSSSignatureConfigurator {

	/**
	 * Not instantiable; it only groups the nested configurators.
	 */
	private RSAPSSSignatureConfigurator() {}

	/**
	 * The generic form takes its digest from a PSSParameterSpec; it owns the RSASSA-PSS OID.
	 */
	public static final class RSASSAPSS extends BasicConfigurator {
		public static final RSASSAPSS INSTANCE = new RSASSAPSS();

		private RSASSAPSS() {
			super("RSASSA-PSS");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Registers the PSS OID as an alias of RSASSA-PSS after the basic entry, so that entry
			// already exists when the alias is added.
			putBasicAliasOid(provider, "1.2.840.113549.1.1.10");
		}
	}

	public static final class NONEwithRSASSAPSS extends BasicConfigurator {
		public static final NONEwithRSASSAPSS INSTANCE = new NONEwithRSASSAPSS();

		private NONEwithRSASSAPSS() {
			// Keeps the PSS spelling in its name, unlike the digest forms that follow.
			super("NONEwithRSASSA-PSS");
		}
	}

	public static final class SHA1withRSASSAPSS extends BasicConfigurator {
		public static final SHA1withRSASSAPSS INSTANCE = new SHA1withRSASSAPSS();

		private SHA1withRSASSAPSS() {
			// The registered name is SHA1withRSAandMGF1, not the class name, and code looking up
			// the service must use this string.
			super("SHA1withRSAandMGF1");
		}
	}

	public static final class SHA224withRSASSAPSS extends BasicConfigurator {
		public static final SHA224withRSASSAPSS INSTANCE = new SHA224withRSASSAPSS();

		private SHA224withRSASSAPSS() {
			super("SHA224withRSAandMGF1");
		}
	}

	public static final class SHA256withRSASSAPSS extends BasicConfigurator {
		public static final SHA256withRSASSAPSS INSTANCE = new SHA256withRSASSAPSS();

		private SHA256withRSASSAPSS() {
			super("SHA256withRSAandMGF1");
		}
	}

	public static final class SHA384withRSASSAPSS extends BasicConfigurator {
		public static final SHA384withRSASSAPSS INSTANCE = new SHA384withRSASSAPSS();

		private SHA384withRSASSAPSS() {
			super("SHA384withRSAandMGF1");
		}
	}

	public static final class SHA512withRSASSAPSS extends BasicConfigurator {
		public static final SHA512withRSASSAPSS INSTANCE = new SHA512withRSASSAPSS();

		private SHA512withRSASSAPSS() {
			super("SHA512withRSAandMGF1");
		}
	}

	public static final class SHA512224withRSASSAPSS extends BasicConfigurator {
		public static final SHA512224withRSASSAPSS INSTANCE = new SHA512224withRSASSAPSS();

		private SHA512224withRSASSAPSS() {
			// Names for truncated SHA-512 contain a slash, which is kept as is in the service
			// name.
			super("SHA512/224withRSAandMGF1");
		}
	}

	public static final class SHA512256withRSASSAPSS extends BasicConfigurator {
		public static final SHA512256withRSASSAPSS INSTANCE = new SHA512256withRSASSAPSS();

		private SHA512256withRSASSAPSS() {
			super("SHA512/256withRSAandMGF1");
		}
	}

	public static final class SHA3224withRSASSAPSS extends BasicConfigurator {
		public static final SHA3224withRSASSAPSS INSTANCE = new SHA3224withRSASSAPSS();

		private SHA3224withRSASSAPSS() {
			// SHA3 names keep the hyphen that the class name drops.
			super("SHA3-224withRSAandMGF1");
		}
	}

	public static final class SHA3256withRSASSAPSS extends BasicConfigurator {
		public static final SHA3256withRSASSAPSS INSTANCE = new SHA3256withRSASSAPSS();

		private SHA3256withRSASSAPSS() {
			super("SHA3-256withRSAandMGF1");
		}
	}

	public static final class SHA3384withRSASSAPSS extends BasicConfigurator {
		public static final SHA3384withRSASSAPSS INSTANCE = new SHA3384withRSASSAPSS();

		private SHA3384withRSASSAPSS() {
			super("SHA3-384withRSAandMGF1");
		}
	}

	public static final class SHA3512withRSASSAPSS extends BasicConfigurator {
		public static final SHA3512withRSASSAPSS INSTANCE = new SHA3512withRSASSAPSS();

		private SHA3512withRSASSAPSS() {
			super("SHA3-512withRSAandMGF1");
		}
	}

}
