/*
 * Builds the AlgorithmParameterSpec for one key algorithm from a template factory and a random
 * generator; in the DES builder, that generator supplies the key ID.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.rng.RandomGenerator;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

public interface TokenSecretKeyGeneratorParametersBuilder {
    public AlgorithmParameterSpec build(TemplateFactory templateFactory, RandomGenerator randomGenerator)
            throws GeneralSecurityException;
}
