package com.tordafen.commons.provider;

import java.security.Provider;

/**
 * Base of every service configurator: registers one algorithm of one service type (e.g.
 * "Signature", "SHA256withRSA") on a provider, with its aliases.
 */
public abstract class AbstractServiceConfigurator {

	private static final String ALIAS_PREFIX = "Alg.Alias.";
	private static final String OID_PREFIX = "OID.";

	private final String type;
	private final String algorithm;

	/**
	 * type is the JCA service type and algorithm the registered name. Both go into every key this
	 * configurator writes.
	 */
	protected AbstractServiceConfigurator(final String type, final String algorithm) {
		this.type = type;
		this.algorithm = algorithm;
	}

	/**
	 * Registers the service of this algorithm, implemented by the named class, on the provider.
	 */
	public abstract void configure(Provider provider, String implementation);

	/**
	 * Puts the entry "type.algorithm" pointing at the implementation class name.
	 */
	protected void putBasicServices(final Provider provider, final String implementation) {
		// Example: type "Cipher" and algorithm "AESWrap" give the key "Cipher.AESWrap". A repeated
		// put replaces the earlier class name.
		provider.put(type + "." + algorithm, implementation);
	}

	/**
	 * The OID is registered twice, as is and with the "OID." prefix, so both forms resolve.
	 */
	protected void putBasicAliasOid(final Provider provider, final String oid) {
		putAlias(provider, oid);
		putAlias(provider, OID_PREFIX + oid);
	}

	protected void putBasicAliasesOids(final Provider provider, final String... oids) {
		for (final String oid : oids) {
			putBasicAliasOid(provider, oid);
		}
	}

	/**
	 * Puts the entry "Alg.Alias.type.alias" pointing at this configurator's algorithm.
	 */
	protected void putAlias(final Provider provider, final String alias) {
		// The alias points at the algorithm name, not the class, so a lookup resolves through the
		// basic entry.
		provider.put(ALIAS_PREFIX + type + "." + alias, algorithm);
	}

	protected void putAliases(final Provider provider, final String... aliases) {
		for (final String alias : aliases) {
			putAlias(provider, alias);
		}
	}

}
