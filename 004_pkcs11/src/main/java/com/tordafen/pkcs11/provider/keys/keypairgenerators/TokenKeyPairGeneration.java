package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.provider.LPPkcs11Provider;
import com.tordafen.pkcs11.rng.RandomGenerator;
import com.tordafen.pkcs11.rng.RandomGeneratorFactory;
import com.tordafen.pkcs11.token.LPToken;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.AlgorithmParameterSpec;

/**
 * Token generated key pairs builder.
 */
public final class TokenKeyPairGeneration {

	private TokenKeyPairGeneration() {
	}
	
	/**
	 * Generate key pair 
	 * 
	 * @param token The token
	 * @param algorithm The algorithm to use.
	 * @param templateFactory The policy to use.
	 * 
	 * @return The token generated key pair
	 * 
	 * @throws GeneralSecurityException Security error.
	 */
	public static KeyPair generate(LPToken token, String algorithm, TemplateFactory templateFactory) throws GeneralSecurityException {
		// Uses the token's hardware random generator to make the key id.
		return generate(token.getProvider(), algorithm, templateFactory, RandomGeneratorFactory.getHardwareInstance(token));
	}
	
	/**
	 * Generate key pair.
	 * 
	 * @param provider The provider to use.
	 * @param algorithm The algorithm to use.
	 * @param templateFactory The policy to use.
	 * @param randomGenerator The random generator to use.
	 * 
	 * @return The token generated key pair
	 * 
	 * @throws GeneralSecurityException Security error.
	 */
	public static KeyPair generate (LPPkcs11Provider provider, String algorithm, TemplateFactory templateFactory, RandomGenerator randomGenerator) throws GeneralSecurityException {
		// Parameters are built first, so an unknown algorithm fails here with
		// NoSuchAlgorithmException before any JCA lookup.
		TokenKeyPairGeneratorParametersBuilderFactory builderFactory = new TokenKeyPairGeneratorParametersBuilderFactory(provider);
		TokenKeyPairGeneratorParametersBuilder builder = builderFactory.create(algorithm);
		AlgorithmParameterSpec parameters = builder.build(templateFactory, randomGenerator);
		
		// The JCA generator is taken from the same provider, so it accepts the token specific
		// parameter spec built above.
		java.security.KeyPairGenerator keyPairGenerator = java.security.KeyPairGenerator.getInstance(algorithm, provider);
		keyPairGenerator.initialize(parameters);
		java.security.KeyPair keyPair = keyPairGenerator.generateKeyPair();		
		return keyPair;
	}
}
