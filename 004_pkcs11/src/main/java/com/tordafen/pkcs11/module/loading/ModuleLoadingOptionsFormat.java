/*
 * String keys that name each module setting. The two location keys are also the map keys used by
 * ModuleLocations and ModuleLoaders, so changing their text changes those lookups.
 */
package com.tordafen.pkcs11.module.loading;

public final class ModuleLoadingOptionsFormat {

	private ModuleLoadingOptionsFormat() {
	}

	/**
	 * ModuleLocations stores a registry location under this key and a file path under the next
	 * one.
	 */
	public static final String PKCS11_NATIVE_PATH_REGKEY = "PKCS11_NATIVE_PATH_REGKEY";
	public static final String PKCS11_NATIVE_MODULE = "PKCS11_NATIVE_MODULE";

	public static final String MODULE_IDENTIFIER = "MODULE_IDENTIFIER";

	public static final String MODULE_NAME = "MODULE_NAME";

	public static final String MULTI_THREAD_INIT = "MULTI_THREAD_INIT";

	public static final String SLOT_REQUIREMENT = "SLOT_REQUIREMENT";

	public static final String DIGEST_IMPLEMENTATION_TYPE = "DIGEST_IMPLEMENTATION_TYPE";

	public static final String RSA_VERSION = "RSA_VERSION";

	public static final String TOKEN_IDENTIFIER_TYPE = "TOKEN_IDENTIFIER_TYPE";

	/**
	 * The key text is PIN_PROVIDER, which differs from the constant's name.
	 */
	public static final String PIN_PROVIDER_TYPE = "PIN_PROVIDER";

	public static final String MODULE_FINALIZATION_TIMEOUT = "MODULE_FINALIZATION_TIMEOUT";

	public static final String SESSION_LOAD_BALANCER_TYPE = "SESSION_LOAD_BALANCER_TYPE";

	public static final String SESSION_POOL_USER_RO_SIZE = "SESSION_POOL_USER_RO_SIZE";

	public static final String SESSION_POOL_USER_RW_SIZE = "SESSION_POOL_USER_RW_SIZE";

	public static final String BASIC_CONSTRAINTS_REQUIREMENT = "BASIC_CONSTRAINTS_REQUIREMENT";

	public static final String TOKEN_FINALIZATION_TIMEOUT = "TOKEN_FINALIZATION_TIMEOUT";

}
