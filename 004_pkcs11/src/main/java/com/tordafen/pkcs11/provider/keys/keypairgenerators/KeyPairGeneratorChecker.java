/*
 * Answers whether a key-pair generator algorithm name is offered by delegating to the token's
 * mechanisms supported for key-pair generation.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.token.LPMechanisms;

/**
 * KeyPairGenerator implementations check. 
 */
public class KeyPairGeneratorChecker implements ServiceChecker {

	/**
	 * Supported mechanisms given at construction; consulted on each isSupported call.
	 */
	private LPMechanisms mechanisms;
	
	/**
	 * Constructor
	 * @param mechanisms
	 */
	public KeyPairGeneratorChecker(LPMechanisms mechanisms) {
		this.mechanisms = mechanisms;
	}
	
	/* (non-Javadoc)
	 * @see com.tordafen.commons.provider.ServiceChecker#isSupported(java.lang.String)
	 */
	@Override
	public boolean isSupported(String implementation) {
		return mechanisms.isSupportedForKeyPairGeneration(implementation);
	}

}
