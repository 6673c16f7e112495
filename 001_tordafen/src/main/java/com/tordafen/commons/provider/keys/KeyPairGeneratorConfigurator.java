/*
 * Builds singleton KeyPairGenerator configurators in the same shape as the KeyFactory ones. A
 * shared basic step runs first through super.configure, and each subclass then adds its aliases.
 * ML-DSA is split into three parameter-set singletons plus a generic ML-DSA one. MLDSA44 and
 * MLDSA65 keep the inherited configure, so they get only the basic step with no aliases. MLDSA87
 * adds the aliases "ML-DSA" and "MLDSA", and the generic MLDSA adds only "MLDSA".
 */
package com.tordafen.commons.provider.keys;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Subclasses give only the algorithm name, because the service type is fixed by the constructor.
 */
public abstract class KeyPairGeneratorConfigurator extends AbstractServiceConfigurator {

	protected KeyPairGeneratorConfigurator(final String service) {
		// Every instance is created with the type "KeyPairGenerator" and the algorithm given here.
		super("KeyPairGenerator", service);
	}

	/**
	 * Its configure runs only putBasicServices, and each public subclass reaches it through
	 * super.configure before adding any aliases.
	 */
	private static class BasicConfigurator extends KeyPairGeneratorConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			putBasicServices(provider, implementation);
		}

	}

	public static final class RSA extends BasicConfigurator {

		public static final RSA INSTANCE = new RSA();

		private RSA() {
			super("RSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// These are the same three OID aliases the KeyFactory RSA configurator adds.
			putBasicAliasesOids(provider, "2.5.8.1.1", "1.2.840.113549.1.1.7", "1.2.840.113549.1.1.10");
		}

	}

	public static final class DSA extends BasicConfigurator {

		public static final DSA INSTANCE = new DSA();

		private DSA() {
			super("DSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.10040.4.3");
		}

	}

	public static final class EC extends BasicConfigurator {

		public static final EC INSTANCE = new EC();

		private EC() {
			super("EC");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// These are the same ten OID aliases as the KeyFactory EC configurator, in three
			// calls.
			putBasicAliasesOids(provider, "1.3.132.1.11.0", "1.3.132.1.11.1", "1.3.132.1.11.2", "1.3.132.1.11.3");
			putBasicAliasesOids(provider, "1.3.132.1.14.0", "1.3.132.1.14.1", "1.3.132.1.14.2", "1.3.132.1.14.3");
			putBasicAliasesOids(provider, "1.3.133.16.840.63.0.2", "1.3.133.16.840.63.0.3");
		}

	}

	public static final class DH extends BasicConfigurator {

		public static final DH INSTANCE = new DH();

		private DH() {
			super("DH");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			putBasicAliasOid(provider, "1.2.840.113549.1.3.1");
			// DiffieHellman is a name alias, added after the OID alias.
			putAlias(provider, "DiffieHellman");
		}

	}

	/**
	 * There is no configure override here, so configuring this service runs only the basic step
	 * under the name "ML-DSA-44".
	 */
	public static final class MLDSA44 extends BasicConfigurator {

		public static final MLDSA44 INSTANCE = new MLDSA44();

		private MLDSA44() {
			super("ML-DSA-44");
		}

	}

	/**
	 * Like MLDSA44, this class inherits the basic step unchanged and adds no aliases.
	 */
	public static final class MLDSA65 extends BasicConfigurator {

		public static final MLDSA65 INSTANCE = new MLDSA65();

		private MLDSA65() {
			super("ML-DSA-65");
		}

	}

	public static final class MLDSA87 extends BasicConfigurator {

		public static final MLDSA87 INSTANCE = new MLDSA87();

		private MLDSA87() {
			super("ML-DSA-87");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Two aliases are added on top of the basic services for "ML-DSA-87".
			putAliases(provider, "ML-DSA", "MLDSA");
		}

	}

	public static final class MLDSA extends BasicConfigurator {

		public static final MLDSA INSTANCE = new MLDSA();

		private MLDSA() {
			super("ML-DSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Only the name without a hyphen is added as an alias of the "ML-DSA" entry.
			putAliases(provider, "MLDSA");
		}

	}

}
