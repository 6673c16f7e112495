/*
 * Defines one singleton configurator per digest, each writing the MessageDigest entries for its
 * standard name onto a given provider. Every concrete class extends the private BasicConfigurator,
 * whose configure puts the base entry. Each override calls it first and then adds its aliases, all
 * mapped to the standard name rather than to the implementation. The SHA-1 and SHA-2 classes also
 * add short names without the hyphen, while the SHA3 and RIPEMD classes add only OID aliases.
 * Instances are created eagerly in static fields and hold only their type and name, so one
 * instance can configure any number of providers.
 */
package com.tordafen.commons.provider.digests;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "MessageDigest" services; each registers the
 * JCA standard name with the digest's OID and its usual short names as aliases.
 */
public abstract class MessageDigestConfigurator extends AbstractServiceConfigurator {

	/**
	 * The type string fixes the engine part of every key; with service "SHA-256" the base entry
	 * key becomes "MessageDigest.SHA-256".
	 */
	protected MessageDigestConfigurator(final String service) {
		super("MessageDigest", service);
	}

	/**
	 * Registers only the basic service entry. Subclasses that add aliases call super.configure
	 * first.
	 */
	private static class BasicConfigurator extends MessageDigestConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			// Maps "MessageDigest.<name>" to the implementation class name; a class using only
			// this method is found only by its standard name.
			putBasicServices(provider, implementation);
		}

	}

	public static final class MD2 extends BasicConfigurator {

		public static final MD2 INSTANCE = new MD2();

		private MD2() {
			super("MD2");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Two alias entries result: "Alg.Alias.MessageDigest.1.2.840.113549.2.2" and the same
			// key with "OID." before the number, both mapped to "MD2".
			putBasicAliasOid(provider, "1.2.840.113549.2.2");
		}

	}

	public static final class MD5 extends BasicConfigurator {

		public static final MD5 INSTANCE = new MD5();

		private MD5() {
			super("MD5");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.2.5");
		}

	}

	public static final class SHA1 extends BasicConfigurator {

		public static final SHA1 INSTANCE = new SHA1();

		private SHA1() {
			super("SHA-1");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.3.14.3.2.26");
			// "SHA" and "SHA1" become aliases too, so SHA-1 ends with five entries: the base
			// entry, two OID forms and these two names.
			putAliases(provider, "SHA", "SHA1");
		}

	}

	public static final class SHA224 extends BasicConfigurator {

		public static final SHA224 INSTANCE = new SHA224();

		private SHA224() {
			super("SHA-224");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.4");
			putAliases(provider, "SHA224");
		}

	}

	public static final class SHA256 extends BasicConfigurator {

		public static final SHA256 INSTANCE = new SHA256();

		private SHA256() {
			super("SHA-256");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.1");
			// Adds the hyphen-free name, so a lookup of "SHA256" resolves through the alias to the
			// "SHA-256" entry.
			putAliases(provider, "SHA256");
		}

	}

	public static final class SHA384 extends BasicConfigurator {

		public static final SHA384 INSTANCE = new SHA384();

		private SHA384() {
			super("SHA-384");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.2");
			putAliases(provider, "SHA384");
		}

	}

	public static final class SHA512 extends BasicConfigurator {

		public static final SHA512 INSTANCE = new SHA512();

		private SHA512() {
			super("SHA-512");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.3");
			putAliases(provider, "SHA512");
		}

	}

	public static final class SHA512224 extends BasicConfigurator {

		public static final SHA512224 INSTANCE = new SHA512224();

		private SHA512224() {
			super("SHA-512/224");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.5");
			// The short name keeps the slash, so "SHA512/224" becomes an alias of "SHA-512/224"
			// next to its two OID forms.
			putAliases(provider, "SHA512/224");
		}

	}

	public static final class SHA512256 extends BasicConfigurator {

		public static final SHA512256 INSTANCE = new SHA512256();

		private SHA512256() {
			super("SHA-512/256");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.6");
			putAliases(provider, "SHA512/256");
		}

	}

	public static final class SHA3224 extends BasicConfigurator {

		public static final SHA3224 INSTANCE = new SHA3224();

		private SHA3224() {
			super("SHA3-224");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// No short name is added here, so only "SHA3-224" and its two OID forms lead to this
			// entry.
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.7");
		}

	}

	public static final class SHA3256 extends BasicConfigurator {

		public static final SHA3256 INSTANCE = new SHA3256();

		private SHA3256() {
			super("SHA3-256");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.8");
		}

	}

	public static final class SHA3384 extends BasicConfigurator {

		public static final SHA3384 INSTANCE = new SHA3384();

		private SHA3384() {
			super("SHA3-384");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.9");
		}

	}

	public static final class SHA3512 extends BasicConfigurator {

		public static final SHA3512 INSTANCE = new SHA3512();

		private SHA3512() {
			super("SHA3-512");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "2.16.840.1.101.3.4.2.10");
		}

	}

	public static final class RIPEMD128 extends BasicConfigurator {

		public static final RIPEMD128 INSTANCE = new RIPEMD128();

		private RIPEMD128() {
			super("RIPEMD128");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Only the two OID forms are added; the standard name already has no hyphen to drop.
			putBasicAliasOid(provider, "1.3.36.3.2.2");
		}

	}

	public static final class RIPEMD160 extends BasicConfigurator {

		public static final RIPEMD160 INSTANCE = new RIPEMD160();

		private RIPEMD160() {
			super("RIPEMD160");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.3.36.3.2.1");
		}

	}

}
