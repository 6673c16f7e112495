/*
 * Defines a singleton "Signature" configurator for each RSA PKCS#1 v1.5 variant over MD2, MD4,
 * MD5, SHA-1, the SHA-2 and SHA3 families and three RIPEMD digests, plus NONEwithRSA. Every class
 * but NONEwithRSA overrides configure to call super.configure and then add OID aliases, so the
 * basic entry under the name comes first. NONEwithRSA keeps the inherited configure and gets only
 * its name. Its input can be built by RSASignatureUtils.prepareHashForRSA, which wraps a hash
 * computed outside into a DER DigestInfo.
 */
package com.tordafen.commons.provider.signatures.rsa;

import com.tordafen.commons.provider.signatures.SignatureConfigurator.BasicConfigurator;

import java.security.Provider;

/**
 * Holds one singleton configurator per RSA PKCS#1 v1.5 signature algorithm; each registers its
 * canonical name and the algorithm's OID as alias.
 */
public final class RSASignatureConfigurator {

	/**
	 * Not instantiable; the nested classes are reached through their INSTANCE fields.
	 */
	private RSASignatureConfigurator() {}

	/**
	 * NONEwithRSA signs a ready-made DigestInfo and has no OID.
	 */
	public static final class NONEwithRSA extends BasicConfigurator {
		/**
		 * One shared instance per variant; the private constructor keeps callers from making more.
		 */
		public static final NONEwithRSA INSTANCE = new NONEwithRSA();

		private NONEwithRSA() {
			// Without a configure override, this class registers only the basic entry under this
			// name, by way of BasicConfigurator.
			super("NONEwithRSA");
		}
	}

	public static final class MD2withRSA extends BasicConfigurator {
		public static final MD2withRSA INSTANCE = new MD2withRSA();

		private MD2withRSA() {
			super("MD2withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// The MD digests take the final arcs .2 to .4 of 1.2.840.113549.1.1, in MD2, MD4, MD5
			// order.
			putBasicAliasOid(provider, "1.2.840.113549.1.1.2");
		}
	}

	public static final class MD4withRSA extends BasicConfigurator {
		public static final MD4withRSA INSTANCE = new MD4withRSA();

		private MD4withRSA() {
			super("MD4withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.1.1.3");
		}
	}

	public static final class MD5withRSA extends BasicConfigurator {
		public static final MD5withRSA INSTANCE = new MD5withRSA();

		private MD5withRSA() {
			super("MD5withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.1.1.4");
		}
	}

	/**
	 * Besides PKCS#1's OID, the older OIW OID of sha1WithRSASignature also resolves here.
	 */
	public static final class SHA1withRSA extends BasicConfigurator {
		public static final SHA1withRSA INSTANCE = new SHA1withRSA();

		private SHA1withRSA() {
			super("SHA1withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Both OIDs go in one putBasicAliasesOids call; every other variant in this class has
			// a single OID.
			putBasicAliasesOids(provider, "1.2.840.113549.1.1.5", "1.3.14.3.2.29");
		}
	}

	public static final class SHA224withRSA extends BasicConfigurator {
		public static final SHA224withRSA INSTANCE = new SHA224withRSA();

		private SHA224withRSA() {
			super("SHA224withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// SHA224withRSA takes .14 although it is listed before SHA-256, which takes .11. The
			// final arcs here do not follow digest size, so an OID cannot be derived from a
			// neighbouring entry.
			putBasicAliasOid(provider, "1.2.840.113549.1.1.14");
		}
	}

	public static final class SHA256withRSA extends BasicConfigurator {
		public static final SHA256withRSA INSTANCE = new SHA256withRSA();

		private SHA256withRSA() {
			super("SHA256withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// SHA-256, SHA-384 and SHA-512 use the consecutive arcs .11 to .13.
			putBasicAliasOid(provider, "1.2.840.113549.1.1.11");
		}
	}

	public static final class SHA384withRSA extends BasicConfigurator {
		public static final SHA384withRSA INSTANCE = new SHA384withRSA();

		private SHA384withRSA() {
			super("SHA384withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.1.1.12");
		}
	}

	public static final class SHA512withRSA extends BasicConfigurator {
		public static final SHA512withRSA INSTANCE = new SHA512withRSA();

		private SHA512withRSA() {
			super("SHA512withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.1.1.13");
		}
	}

	public static final class SHA512224withRSA extends BasicConfigurator {
		public static final SHA512224withRSA INSTANCE = new SHA512224withRSA();

		private SHA512224withRSA() {
			super("SHA512/224withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// The truncated SHA-512 forms continue with .15 and .16, and the slash in the name is
			// part of the registered string.
			putBasicAliasOid(provider, "1.2.840.113549.1.1.15");
		}
	}

	public static final class SHA512256withRSA extends BasicConfigurator {
		public static final SHA512256withRSA INSTANCE = new SHA512256withRSA();

		private SHA512256withRSA() {
			super("SHA512/256withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.1.1.16");
		}
	}

	public static final class SHA3224withRSA extends BasicConfigurator {
		public static final SHA3224withRSA INSTANCE = new SHA3224withRSA();

		private SHA3224withRSA() {
			// SHA3 names keep the hyphen that the class name drops; the service is looked up by
			// this string.
			super("SHA3-224withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// The SHA3 RSA variants take .13 to .16 of 2.16.840.1.101.3.4.3. That arc is shared
			// with the DSA variants (.5 to .8) and ML-DSA (.17 to .19), so the final arc alone
			// tells the algorithms apart.
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.13");
		}
	}

	public static final class SHA3256withRSA extends BasicConfigurator {
		public static final SHA3256withRSA INSTANCE = new SHA3256withRSA();

		private SHA3256withRSA() {
			super("SHA3-256withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.14");
		}
	}

	public static final class SHA3384withRSA extends BasicConfigurator {
		public static final SHA3384withRSA INSTANCE = new SHA3384withRSA();

		private SHA3384withRSA() {
			super("SHA3-384withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.15");
		}
	}

	public static final class SHA3512withRSA extends BasicConfigurator {
		public static final SHA3512withRSA INSTANCE = new SHA3512withRSA();

		private SHA3512withRSA() {
			super("SHA3-512withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.3.16");
		}
	}

	public static final class RIPEMD128withRSA extends BasicConfigurator {
		public static final RIPEMD128withRSA INSTANCE = new RIPEMD128withRSA();

		private RIPEMD128withRSA() {
			super("RIPEMD128withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// The RIPEMD variants use the 1.3.36.3.3.1 arc, where 128 takes .3, 160 takes .2 and
			// 256 takes .4, so the order does not follow the digest size.
			putBasicAliasOid(provider, "1.3.36.3.3.1.3");
		}
	}

	public static final class RIPEMD160withRSA extends BasicConfigurator {
		public static final RIPEMD160withRSA INSTANCE = new RIPEMD160withRSA();

		private RIPEMD160withRSA() {
			super("RIPEMD160withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.3.36.3.3.1.2");
		}
	}

	public static final class RIPEMD256withRSA extends BasicConfigurator {
		public static final RIPEMD256withRSA INSTANCE = new RIPEMD256withRSA();

		private RIPEMD256withRSA() {
			// Here the registered name matches the class name, unlike the slash and hyphen forms
			// above.
			super("RIPEMD256withRSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.3.36.3.3.1.4");
		}
	}

}
