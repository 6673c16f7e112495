/*
 * Holds a module's identifier, its display name and its tunable settings. The identifier-and-name
 * constructor sets each setting from ModuleLoadingOptionsDefaultValues and replaces a blank
 * identifier or name with a fallback. The copy constructor copies every field as it is. Identifier
 * and name have no setters, so they are fixed once built, while each other setting can be changed
 * alone. Setters store values without any checks.
 */
package com.tordafen.pkcs11.module.loading;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.pkcs11.key.BasicConstraintsRequirement;
import com.tordafen.pkcs11.loadbalancer.LoadBalancerType;
import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.provider.keys.RSAVersion;
import com.tordafen.pkcs11.session.login.PINProviderType;
import com.tordafen.pkcs11.slot.SlotRequirement;
import com.tordafen.pkcs11.token.TokenIdentifierType;

public class ModuleOptions {

	/**
	 * The copy constructor carries over the source's value without the blank check.
	 */
	private String identifier;

	private String name;

	private boolean multiThreadInit;

	private SlotRequirement slotRequirement;

	private DigestImplementationType digestImplementationType;

	private RSAVersion rsaVersion;

	private TokenIdentifierType tokenIdentifierType;

	/**
	 * Null by default, and the setter also accepts null.
	 */
	private PINProviderType pinProviderType;

	private long moduleFinalizationTimeout;

	private LoadBalancerType sessionLoadBalancerType;

	/**
	 * The setters for both pool sizes accept any int, including zero or a negative number.
	 */
	private int sessionPoolUserROSize;

	private int sessionPoolUserRWSize;

	private BasicConstraintsRequirement basicConstraintsRequirement;

	private long tokenFinalizationTimeout;

	public ModuleOptions(String identifier, String name) {
		this.identifier = identifier;
		// A null or empty identifier falls back to the default module name.
		if (ValidationUtils.isStringNullOrEmpty(this.identifier)) {
			this.identifier = ModuleLoadingOptionsDefaultValues.MODULE_NAME;
		}
		this.name = name;
		// Checked after the identifier fallback, so a blank name takes the final identifier. For
		// example, a null identifier and an empty name both become "New PKCS#11 module";
		// identifier "abc" with a null name gives the name "abc".
		if (ValidationUtils.isStringNullOrEmpty(this.name)) {
			this.name = this.identifier;
		}
		// Every other setting starts from the shared defaults and changes only through its setter.
		this.multiThreadInit = ModuleLoadingOptionsDefaultValues.MULTI_THREAD_INIT;
		this.slotRequirement = ModuleLoadingOptionsDefaultValues.SLOT_REQUIREMENT;
		this.digestImplementationType = ModuleLoadingOptionsDefaultValues.DIGEST_IMPLEMENTATION_TYPE;
		this.rsaVersion = ModuleLoadingOptionsDefaultValues.RSA_VERSION;
		this.tokenIdentifierType = ModuleLoadingOptionsDefaultValues.TOKEN_IDENTIFIER_TYPE;
		this.pinProviderType = ModuleLoadingOptionsDefaultValues.PIN_PROVIDER_TYPE;
		this.moduleFinalizationTimeout = ModuleLoadingOptionsDefaultValues.MODULE_FINALIZATION_TIMEOUT;
		this.sessionLoadBalancerType = ModuleLoadingOptionsDefaultValues.SESSION_LOAD_BALANCER_TYPE;
		this.sessionPoolUserROSize = ModuleLoadingOptionsDefaultValues.SESSION_POOL_USER_RO_SIZE;
		this.sessionPoolUserRWSize = ModuleLoadingOptionsDefaultValues.SESSION_POOL_USER_RW_SIZE;
		this.basicConstraintsRequirement = ModuleLoadingOptionsDefaultValues.BASIC_CONSTRAINTS_REQUIREMENT;
		this.tokenFinalizationTimeout = ModuleLoadingOptionsDefaultValues.TOKEN_FINALIZATION_TIMEOUT;
	}

	/**
	 * No blank checks here: values are copied straight from the source, and reference fields point
	 * to the same objects. A null source throws NullPointerException.
	 */
	public ModuleOptions(ModuleOptions options) {
		this.identifier = options.identifier;
		this.name = options.name;
		this.multiThreadInit = options.multiThreadInit;
		this.slotRequirement = options.slotRequirement;
		this.digestImplementationType = options.digestImplementationType;
		this.rsaVersion = options.rsaVersion;
		this.tokenIdentifierType = options.tokenIdentifierType;
		this.pinProviderType = options.pinProviderType;
		this.moduleFinalizationTimeout = options.moduleFinalizationTimeout;
		this.sessionLoadBalancerType = options.sessionLoadBalancerType;
		this.sessionPoolUserROSize = options.sessionPoolUserROSize;
		this.sessionPoolUserRWSize = options.sessionPoolUserRWSize;
		this.basicConstraintsRequirement = options.basicConstraintsRequirement;
		this.tokenFinalizationTimeout = options.tokenFinalizationTimeout;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public boolean isMultiThreadInit() {
		return multiThreadInit;
	}

	public void setMultiThreadInit(boolean multiThreadInit) {
		this.multiThreadInit = multiThreadInit;
	}

	public SlotRequirement getSlotRequirement() {
		return slotRequirement;
	}

	public void setSlotRequirement(SlotRequirement slotRequirement) {
		this.slotRequirement = slotRequirement;
	}

	public DigestImplementationType getDigestImplementationType() {
		return digestImplementationType;
	}

	public void setDigestImplementationType(DigestImplementationType digestImplementationType) {
		this.digestImplementationType = digestImplementationType;
	}

	public RSAVersion getRsaVersion() {
		return rsaVersion;
	}

	public void setRsaVersion(RSAVersion rsaVersion) {
		this.rsaVersion = rsaVersion;
	}

	public TokenIdentifierType getTokenIdentifierType() {
		return tokenIdentifierType;
	}

	public void setTokenIdentifierType(TokenIdentifierType tokenIdentifierType) {
		this.tokenIdentifierType = tokenIdentifierType;
	}

	public PINProviderType getPinProviderType() {
		return pinProviderType;
	}

	public void setPinProviderType(PINProviderType pinProviderType) {
		this.pinProviderType = pinProviderType;
	}

	public long getModuleFinalizationTimeout() {
		return moduleFinalizationTimeout;
	}

	public void setModuleFinalizationTimeout(long moduleFinalizationTimeout) {
		this.moduleFinalizationTimeout = moduleFinalizationTimeout;
	}

	public LoadBalancerType getSessionLoadBalancerType() {
		return sessionLoadBalancerType;
	}

	public void setSessionLoadBalancerType(LoadBalancerType sessionLoadBalancerType) {
		this.sessionLoadBalancerType = sessionLoadBalancerType;
	}

	public int getSessionPoolUserROSize() {
		return sessionPoolUserROSize;
	}

	public void setSessionPoolUserROSize(int sessionPoolUserROSize) {
		this.sessionPoolUserROSize = sessionPoolUserROSize;
	}

	public int getSessionPoolUserRWSize() {
		return sessionPoolUserRWSize;
	}

	public void setSessionPoolUserRWSize(int sessionPoolUserRWSize) {
		this.sessionPoolUserRWSize = sessionPoolUserRWSize;
	}

	public BasicConstraintsRequirement getBasicConstraintsRequirement() {
		return basicConstraintsRequirement;
	}

	public void setBasicConstraintsRequirement(BasicConstraintsRequirement basicConstraintsRequirement) {
		this.basicConstraintsRequirement = basicConstraintsRequirement;
	}

	public long getTokenFinalizationTimeout() {
		return tokenFinalizationTimeout;
	}

	public void setTokenFinalizationTimeout(long tokenFinalizationTimeout) {
		this.tokenFinalizationTimeout = tokenFinalizationTimeout;
	}

}
