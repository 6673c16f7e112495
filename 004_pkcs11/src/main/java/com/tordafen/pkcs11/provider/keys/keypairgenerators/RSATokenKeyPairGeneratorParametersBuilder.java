/*
 * Builds RSA key-pair generation parameters for one token. It draws a random hex id and turns it
 * into a public-key template through requirements derived from the token's info. It then takes the
 * id from that finished template for the private-key template, so both keys share it. Any failure,
 * checked or not, is rethrown as a GeneralSecurityException carrying the original message and
 * cause.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.objects.template.RSAPrivateKeyRequirements;
import com.tordafen.pkcs11.objects.template.RSAPublicKeyRequirements;
import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactories;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactory;
import com.tordafen.pkcs11.rng.RNG;
import com.tordafen.pkcs11.rng.RandomGenerator;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

public class RSATokenKeyPairGeneratorParametersBuilder implements TokenKeyPairGeneratorParametersBuilder {

	private LPToken token;
	
	public RSATokenKeyPairGeneratorParametersBuilder(LPToken token) {
		this.token = token;
	}
	
	@Override
	public AlgorithmParameterSpec build(TemplateFactory templateFactory, RandomGenerator randomGenerator) throws GeneralSecurityException {

		RSATokenKeyPairGeneratorParameters parameters = null;
		try {
		// A fresh requirements factory is created from the token's info on each build call.
		TemplateRequirementsFactory templateRequirementsFactory = TemplateRequirementsFactories.newInstance(token.getTokenInfo());
		String id = RNG.generateHexId(randomGenerator);
		
		RSAPublicKeyRequirements publicKeyRequirements = templateRequirementsFactory.createRSAPublicKeyRequirements(id);		
		RSAPublicKey publicKeyTemplate = templateFactory.create(publicKeyRequirements);
		
		// Reread from the built template, so the private key matches whatever id the template
		// factory actually set rather than the random value passed in.
		id = PKCS11AttributeExtractor.getByteArrayHexString(publicKeyTemplate.getId());
		RSAPrivateKeyRequirements privateKeyRequirements = templateRequirementsFactory.createRSAPrivateKeyRequirements(id);
		RSAPrivateKey privateKeyTemplate = templateFactory.create(privateKeyRequirements);
		parameters = new RSATokenKeyPairGeneratorParameters(token, privateKeyTemplate, publicKeyTemplate);
		}
		catch(Exception e) {
			throw new GeneralSecurityException(e.getMessage(), e);
		}
		return parameters;
	}
}
