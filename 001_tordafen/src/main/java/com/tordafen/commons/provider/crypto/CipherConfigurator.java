package com.tordafen.commons.provider.crypto;

import com.tordafen.commons.provider.AbstractServiceConfigurator;

import java.security.Provider;

/**
 * Base for configurators that register a provider's "Cipher" services (the token's key wrapping
 * ciphers).
 */
public abstract class CipherConfigurator extends AbstractServiceConfigurator {

	protected CipherConfigurator(final String service) {
		super("Cipher", service);
	}

	/**
	 * Registers only the basic service entry. Subclasses that add aliases call super.configure
	 * first.
	 */
	private static class BasicConfigurator extends CipherConfigurator {

		protected BasicConfigurator(final String service) {
			super(service);
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			putBasicServices(provider, implementation);
		}

	}

	/**
	 * The three OIDs are id-aes128-wrap, id-aes192-wrap and id-aes256-wrap.
	 */
	public static final class AESWrap extends BasicConfigurator {

		/**
		 * configure holds no state of its own, so one instance serves every provider.
		 */
		public static final AESWrap INSTANCE = new AESWrap();

		private AESWrap() {
			super("AESWrap");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// All three OIDs alias the one "AESWrap" service, so a single implementation answers
			// all three key sizes.
			putBasicAliasesOids(provider, "2.16.840.1.101.3.4.1.5", "2.16.840.1.101.3.4.1.25", "2.16.840.1.101.3.4.1.45");
		}

	}

	/**
	 * Registered under "DESWrap" only, with no OID or other alias.
	 */
	public static final class DESWrap extends BasicConfigurator {

		public static final DESWrap INSTANCE = new DESWrap();

		private DESWrap() {
			super("DESWrap");
		}

	}

	/**
	 * The OID is the CMS Triple-DES key wrap (id-alg-CMS3DESwrap).
	 */
	public static final class DESedeWrap extends BasicConfigurator {

		public static final DESedeWrap INSTANCE = new DESedeWrap();

		private DESedeWrap() {
			super("DESedeWrap");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Makes "DESedeWrap" resolvable by the OID alone and also with the "OID." prefix.
			putBasicAliasOid(provider, "1.2.840.113549.1.9.16.3.6");
		}

	}

	/**
	 * "RSA/PKCS1" is no valid transformation for Cipher.getInstance, so the usual
	 * "RSA/ECB/PKCS1Padding" is its alias.
	 */
	public static final class RSAPKCS1 extends BasicConfigurator {

		public static final RSAPKCS1 INSTANCE = new RSAPKCS1();

		private RSAPKCS1() {
			super("RSA/PKCS1");
		}

		@Override
		public void configure(final Provider provider, final String implementation) {
			super.configure(provider, implementation);
			// Cipher.getInstance looks up the full transformation first, so this alias routes
			// "RSA/ECB/PKCS1Padding" to the "RSA/PKCS1" entry.
			putAliases(provider, "RSA/ECB/PKCS1Padding");
		}

	}

}
