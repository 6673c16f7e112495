/*
 * Builds ECDSA key-pair generation parameters for one token. It draws a random hex id and turns it
 * into a public-key template through requirements derived from the token's info. It then reuses
 * the id carried by that template for the private-key template, so both keys share it. Any failure
 * along the way comes back as a GeneralSecurityException that wraps the cause.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.objects.template.ECDSAPrivateKeyRequirements;
import com.tordafen.pkcs11.objects.template.ECDSAPublicKeyRequirements;
import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactories;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactory;
import com.tordafen.pkcs11.rng.RNG;
import com.tordafen.pkcs11.rng.RandomGenerator;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

public class ECDSATokenKeyPairGeneratorParametersBuilder implements TokenKeyPairGeneratorParametersBuilder {

	private LPToken token;
	
	public ECDSATokenKeyPairGeneratorParametersBuilder(LPToken token) {
		this.token = token;
	}
	
	@Override
	public AlgorithmParameterSpec build(TemplateFactory templateFactory, RandomGenerator randomGenerator) throws GeneralSecurityException {

		ECDSATokenKeyPairGeneratorParameters parameters = null;
		try {
			// A fresh requirements factory is created from the token's info on each build call.
			TemplateRequirementsFactory templateRequirementsFactory = TemplateRequirementsFactories.newInstance(token.getTokenInfo());
			String id = RNG.generateHexId(randomGenerator);
			ECDSAPublicKeyRequirements publicKeyRequirements = templateRequirementsFactory.createECDSAPublicKeyRequirements(id);
			ECDSAPublicKey publicKeyTemplate = templateFactory.create(publicKeyRequirements);
	
			// The id is read back from the finished public template, so the private key gets
			// whatever id the template factory actually set, which need not be the random one.
			id = PKCS11AttributeExtractor.getByteArrayHexString(publicKeyTemplate.getId());
			ECDSAPrivateKeyRequirements privateKeyRequirements = templateRequirementsFactory.createECDSAPrivateKeyRequirements(id);
			ECDSAPrivateKey privateKeyTemplate = templateFactory.create(privateKeyRequirements);
			parameters = new ECDSATokenKeyPairGeneratorParameters(token, privateKeyTemplate, publicKeyTemplate);
		}
		catch (Exception e) {
			// Checked and unchecked failures alike are wrapped, keeping the message and cause.
			throw new GeneralSecurityException(e.getMessage(), e);
		}
		return parameters;
	}
}
