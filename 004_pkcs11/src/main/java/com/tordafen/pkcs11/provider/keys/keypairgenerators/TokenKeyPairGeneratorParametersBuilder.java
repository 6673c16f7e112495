/*
 * Contract for turning a template factory and a random source into the spec that initializes a
 * token key-pair generator, with failures raised as GeneralSecurityException.
 */
package com.tordafen.pkcs11.provider.keys.keypairgenerators;

import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.rng.RandomGenerator;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

public interface TokenKeyPairGeneratorParametersBuilder {
	AlgorithmParameterSpec build(TemplateFactory templateFactory, RandomGenerator randomGenerator) throws GeneralSecurityException;
}
