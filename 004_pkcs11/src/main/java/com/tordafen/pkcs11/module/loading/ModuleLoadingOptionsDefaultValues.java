/*
 * Default settings that the identifier-and-name constructor of ModuleOptions assigns before any
 * setter runs. Changing a value here changes the starting state of every options object built that
 * way.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.pkcs11.key.BasicConstraintsRequirement;
import com.tordafen.pkcs11.loadbalancer.LoadBalancerType;
import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.provider.keys.RSAVersion;
import com.tordafen.pkcs11.session.login.PINProviderType;
import com.tordafen.pkcs11.slot.SlotRequirement;
import com.tordafen.pkcs11.token.TokenIdentifierType;

/**
 * Provides constants for the default values
 */
public final class ModuleLoadingOptionsDefaultValues {

	private ModuleLoadingOptionsDefaultValues() {
	}

	public static final SlotRequirement SLOT_REQUIREMENT = SlotRequirement.ALL_SLOTS;

	/**
	 * Also used as the fallback identifier when none is given, and through that as the fallback
	 * name.
	 */
	public static final String MODULE_NAME = "New PKCS#11 module";

	public static final DigestImplementationType DIGEST_IMPLEMENTATION_TYPE = DigestImplementationType.EXTERNAL;

	public static final boolean MULTI_THREAD_INIT = false;

	public static final RSAVersion RSA_VERSION = RSAVersion.RSA_PKCS_1_5;

	public static final TokenIdentifierType TOKEN_IDENTIFIER_TYPE = TokenIdentifierType.SERIAL_NUMBER_AND_LABEL;

	/**
	 * Null, so a new options object has no PIN provider type until one is set.
	 */
	public static final PINProviderType PIN_PROVIDER_TYPE = null;

	public static final long MODULE_FINALIZATION_TIMEOUT = 5000;

	public static final LoadBalancerType SESSION_LOAD_BALANCER_TYPE = LoadBalancerType.ROUND_ROBIN;

	/**
	 * Both session pool sizes start at one.
	 */
	public static final int SESSION_POOL_USER_RO_SIZE = 1;

	public static final int SESSION_POOL_USER_RW_SIZE = 1;

	public static final BasicConstraintsRequirement BASIC_CONSTRAINTS_REQUIREMENT = BasicConstraintsRequirement.END_ENTITY;

	public static final long TOKEN_FINALIZATION_TIMEOUT = 10000;

}
