/*
 * Generates a secret key on a token in one call. It resolves a parameters builder for the
 * algorithm through the provider and builds the parameters with a random ID. It then creates the
 * matching generator, initializes it and asks it for the key.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.provider.LPPkcs11Provider;
import com.tordafen.pkcs11.rng.RandomGenerator;
import com.tordafen.pkcs11.rng.RandomGeneratorFactory;
import com.tordafen.pkcs11.token.LPToken;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public final class TokenSecretKeyGeneration {
    private TokenSecretKeyGeneration() {
    }

    /**
     * Uses the token's own provider and the token's hardware random generator, which supplies the
     * key ID.
     */
    public static SecretKey generate(LPToken token, String algorithm, TemplateFactory templateFactory)
            throws GeneralSecurityException {
        return generate(
                token.getProvider(),
                algorithm,
                templateFactory,
                RandomGeneratorFactory.getHardwareInstance(token)
        );
    }

    public static SecretKey generate(LPPkcs11Provider provider, String algorithm, TemplateFactory templateFactory,
                                     RandomGenerator randomGenerator) throws GeneralSecurityException {
        TokenSecretKeyGeneratorParametersBuilderFactory builderFactory =
                new TokenSecretKeyGeneratorParametersBuilderFactory(provider);
        TokenSecretKeyGeneratorParametersBuilder builder = builderFactory.create(algorithm);
        AlgorithmParameterSpec parameters = builder.build(templateFactory, randomGenerator);
        NoJceTokenKeyGenerator keyGenerator = TokenSecretKeyGeneratorFactory.getInstance(algorithm);
        // The SecureRandom fills the init signature, but TokenSecretKeyGenerator's engineInit does
        // not use it; the ID's randomness already came from randomGenerator.
        keyGenerator.init(parameters, new SecureRandom());
        return keyGenerator.generateKey();
    }
}
