/*
 * Base JCA KeyPairGenerator that creates key pairs on a PKCS#11 token rather than in software.
 * Callers must first initialize it with a spec of the subclass's parameters type, which is stored.
 * When generateKeyPair runs, that spec supplies the token and both key templates, and getMechanism
 * supplies the subclass's mechanism. Initialization by key size is not supported.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.provider.keys.TokenKeyPair;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.MechanismHolder;

import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

public abstract class TokenKeyPairGenerator<S extends PrivateKey, P extends PublicKey, G extends TokenKeyPairGeneratorParameters<S, P>> 
	extends KeyPairGenerator implements MechanismHolder {

	/**
	 * Set only by init; if generateKeyPair runs with it still null, the failure is caught and
	 * rethrown as SecurityException.
	 */
	private G parameters;
	
	protected TokenKeyPairGenerator(String algorithm) {
		super(algorithm);
	}
	
	@Override
	public void initialize(int keysize) {
		throw new UnsupportedOperationException();		
	}
	
	@Override
	public void initialize(int keysize, SecureRandom random) {
		throw new UnsupportedOperationException();		
	}
		
	@Override
	public void initialize(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
		super.initialize(params);
		init(params);		
	}
	
	@Override
	public void initialize(AlgorithmParameterSpec params, SecureRandom random) 	throws InvalidAlgorithmParameterException {
		super.initialize(params, random);
		init(params);
	}
		
	private void init(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
		Class<G> parametersClass = getParametersClass();
		parameters = CastUtils.dynamicCast(params, parametersClass);
		// When the cast gives null, parameters is left null and initialization fails naming the
		// required class.
		if(parameters == null) {
			throw new InvalidAlgorithmParameterException("Parameters type must be "+parametersClass.getName());
		}
	}
	
	protected abstract Class<G> getParametersClass();
	
	@Override
	public KeyPair generateKeyPair() {
		KeyPair keyPair = null;
		try {
			// Selects a session from the token's user read-write pool on each call and generates
			// with the subclass mechanism and the stored templates.
			LPSession session = parameters.getToken().getUserRWSessionPool().select();
			TokenKeyPair tokenKeyPair = session.generateKeyPair(getMechanism(), parameters.getPublicKeyTemplate(), parameters.getPrivateKeyTemplate());
			keyPair = tokenKeyPair.toJceKeyPair();
		}
		catch(Exception e) {
			// generateKeyPair declares no checked exceptions, so any token failure is rethrown
			// unchecked, keeping its cause.
			throw new SecurityException(e.getMessage(), e);
		}
		return keyPair;
	}	
}
