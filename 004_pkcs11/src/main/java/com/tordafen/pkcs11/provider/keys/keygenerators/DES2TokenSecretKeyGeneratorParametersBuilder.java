/*
 * Builds DES2 key-generation parameters for one token: it picks template requirements suited to
 * the token's info, labels them with a new hex id, has the caller's template factory turn them
 * into a DES2 key template, and wraps token and template together.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.objects.template.DES2SecretKeyRequirements;
import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactories;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactory;
import com.tordafen.pkcs11.rng.RNG;
import com.tordafen.pkcs11.rng.RandomGenerator;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.DES2SecretKey;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

public class DES2TokenSecretKeyGeneratorParametersBuilder implements TokenSecretKeyGeneratorParametersBuilder {
	/**
	 * Set at construction; on each build, this token's info chooses the requirements factory.
	 */
	private LPToken token;

	public DES2TokenSecretKeyGeneratorParametersBuilder(LPToken token) {
		super();
		this.token = token;
	}

	@Override
	public AlgorithmParameterSpec build(TemplateFactory templateFactory, RandomGenerator randomGenerator)
			throws GeneralSecurityException {
		DES2TokenSecretKeyGeneratorParameters parameters = null;
		try {
			TemplateRequirementsFactory templateRequirementsFactory = TemplateRequirementsFactories
					.newInstance(token.getTokenInfo());
			// A new id is drawn from the caller's generator on every build, so templates from
			// repeated calls are told apart.
			String id = RNG.generateHexId(randomGenerator);
			DES2SecretKeyRequirements secretKeyRequirements = templateRequirementsFactory
					.createDES2SecretKeyRequirements(id);
			DES2SecretKey secretKeyTemplate = templateFactory.create(secretKeyRequirements);
			parameters = new DES2TokenSecretKeyGeneratorParameters(token, secretKeyTemplate);
		} catch (Exception exception) {
			throw new GeneralSecurityException(exception.getMessage(), exception);
		}
		return parameters;
	}
}
