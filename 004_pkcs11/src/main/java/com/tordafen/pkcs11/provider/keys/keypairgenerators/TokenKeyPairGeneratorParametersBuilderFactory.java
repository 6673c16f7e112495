package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.provider.LPPkcs11Provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/**
 * A factory for {@link TokenKeyPairGeneratorParametersBuilder} instances.
 */
public class TokenKeyPairGeneratorParametersBuilderFactory {

	private LPPkcs11Provider provider;

	/**
	 * Constructor.
	 * @param provider The token holder.
	 */
	public TokenKeyPairGeneratorParametersBuilderFactory(LPPkcs11Provider provider) {
		this.provider = provider;
	}
	
	/**
	 * Creates a new KeyPairGeneratorParameters Builder for the given algorithm.
	 * 
	 * @param algorithm The algorithm.
	 *  
	 * @return Key pair generator parameters builder.
	 * 
	 *  @throws NoSuchAlgorithmException If the provider or this factory does not support the algorithm.
	 */	
	public TokenKeyPairGeneratorParametersBuilder create(String algorithm) throws NoSuchAlgorithmException {
		TokenKeyPairGeneratorParametersBuilder builder = null;		
   		// The provider must register a KeyPairGenerator service for the name before any builder is
   		// chosen.
   		Provider.Service service = provider.getService("KeyPairGenerator", algorithm);
   		
    	if(service == null)  {
    		throw new NoSuchAlgorithmException(algorithm+" for provider "+provider.getName());
    	}
   		if(algorithm.equals("RSA")) {
   			builder = new RSATokenKeyPairGeneratorParametersBuilder(provider.getToken());
   		}
   		else if(algorithm.equals("EC") || algorithm.equals("ECDSA")) {
   			builder = new ECDSATokenKeyPairGeneratorParametersBuilder(provider.getToken());
   		}
   		else {
    		// Names the provider registers but this factory does not handle are also refused.
    		throw new NoSuchAlgorithmException(algorithm+" for provider "+provider.getName());
    	}
		return builder;
	}	
}
