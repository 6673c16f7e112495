package com.tordafen.pkcs11.token;

/**
 * Mechanism Summary Info
 *
 */
public class LPMechanismTextSummary {

	/** Mechanism */
	private String mechanism;

	/** Mechanism Info */
	private String mechanismInfo;

	/**
	 * Default Constructor
	 * 
	 * @param mechanism Mechanism
	 * @param mechanismInfo Mechanism Platform Info
	 */
	public LPMechanismTextSummary(final String mechanism, final String mechanismInfo) {
		// Both values are stored as given; null is not rejected.
		super();
		this.mechanism = mechanism;
		this.mechanismInfo = mechanismInfo;
	}

	/**
	 * @return Mechanism
	 */
	public String getMechanism() {
		return mechanism;
	}

	/**
	 * @return Mechanism Info
	 */
	public String getMechanismInfo() {
		return mechanismInfo;
	}

}
