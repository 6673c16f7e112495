/*
 * Contract for choosing a DigestImplementationType from a token's mechanisms, optionally narrowed
 * by the signing key.
 */
package com.tordafen.pkcs11.token.feature;

import com.tordafen.pkcs11.provider.DigestImplementationType;
import com.tordafen.pkcs11.token.LPMechanisms;

import java.security.Key;

public interface DigestImplementationDetector {

	public DigestImplementationType detect(LPMechanisms mechanisms, Key key);
	
	public DigestImplementationType detect(LPMechanisms mechanisms);
}
