/*
 * Builds a singleton KeyFactory configurator for each of five algorithms: RSA, DSA, EC, DH and
 * ML-DSA. Each one passes its algorithm name up the constructor chain. Every public subclass's
 * configure first calls super.configure, which runs the shared putBasicServices step with the
 * caller's implementation. It then adds its own OID or name aliases through the inherited put
 * helpers. The instances hold no state of their own beyond the names passed to the superclass.
 */
package com.tordafen.commons.provider.keys;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Subclasses choose only the algorithm name, because the service type is fixed below.
 */
public abstract class KeyFactoryConfigurator extends AbstractServiceConfigurator {

	/**
	 * Every instance is created with the type "KeyFactory" and the algorithm given here, for
	 * example "RSA" for the RSA singleton.
	 */
	protected KeyFactoryConfigurator(final String service) {
		super("KeyFactory", service);
	}

	/**
	 * The shared base for the public algorithm classes: its configure does only the basic step,
	 * with no aliases.
	 */
	private static class BasicConfigurator extends KeyFactoryConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			putBasicServices(provider, implementation);
		}

	}

	public static final class RSA extends BasicConfigurator {

		/**
		 * Built when the class is initialized; the private constructor makes this the only RSA
		 * instance.
		 */
		public static final RSA INSTANCE = new RSA();

		private RSA() {
			super("RSA");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Three OID aliases are added, after the basic step has run through super.configure.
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
			// EC gets ten OID aliases from three calls, four plus four plus two.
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
			// DH gets a plain name alias as well as its single OID alias.
			putAlias(provider, "DiffieHellman");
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
			putBasicAliasesOids(provider, "2.16.840.1.101.3.4.3.17", "2.16.840.1.101.3.4.3.18", "2.16.840.1.101.3.4.3.19");
			// The three parameter-set names are only aliases here, so one ML-DSA KeyFactory entry
			// answers to all of them.
			putAliases(provider, "ML-DSA-44", "ML-DSA-65", "ML-DSA-87");
		}

	}

}
