/*
 * Builds the parameter spec for generating a DES secret key on one token. It picks a requirements
 * factory from the token's info and gives the new key a random hex ID. It then turns the
 * requirements into a DESSecretKey template and pairs that template with the token.
 * TokenSecretKeyGeneration passes the result to a key generator's init.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.objects.template.DESSecretKeyRequirements;
import com.tordafen.pkcs11.objects.template.TemplateFactory;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactories;
import com.tordafen.pkcs11.objects.template.TemplateRequirementsFactory;
import com.tordafen.pkcs11.rng.RNG;
import com.tordafen.pkcs11.rng.RandomGenerator;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.DESSecretKey;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;

public class DESTokenSecretKeyGeneratorParametersBuilder implements TokenSecretKeyGeneratorParametersBuilder {
    /**
     * Token the key will be generated on; its info selects the requirements, and it is stored in
     * the resulting parameters.
     */
    private LPToken token = null;

    public DESTokenSecretKeyGeneratorParametersBuilder(LPToken token) {
        this.token = token;
    }

    public AlgorithmParameterSpec build(TemplateFactory templateFactory, RandomGenerator randomGenerator)
            throws GeneralSecurityException {
        DESTokenSecretKeyGeneratorParameters parameters = null;
        try {
            TemplateRequirementsFactory templateRequirementsFactory =
                    TemplateRequirementsFactories.newInstance(this.token.getTokenInfo());
            String id = RNG.generateHexId(randomGenerator);
            DESSecretKeyRequirements secretKeyRequirements = templateRequirementsFactory
                    .createDESSecretKeyRequirements(id);
            DESSecretKey secretKeyTemplate = templateFactory.create(secretKeyRequirements);
            parameters = new DESTokenSecretKeyGeneratorParameters(this.token, secretKeyTemplate);
        } catch (Exception e) {
            // Any failure, runtime ones included, reaches the caller as one checked
            // GeneralSecurityException that keeps the original cause.
            throw new GeneralSecurityException(e.getMessage(), e);
        }
        return parameters;
    }
}
