/*
 * Implements the JCA RSA KeyPairGenerator by asking a SAM to create the key pair through the
 * owning LPSAMProvider's operator registry. The initialize methods only store a key size or an
 * RSAKeyGenParameterSpec. generateKeyPair builds the generation request from these values, plus a
 * new key pair ID and the protection and time-to-live taken from the provider's key pair
 * generation parameters. The returned KeyPair combines a public key from JcePublicKeyTranslator
 * with a private key produced by SAMPrivateKeyTranslator with READ_WRITE access.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.OperationId;
import com.tordafen.lpsam.operators.keypairgen.JcePublicKeyTranslator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationAlgorithmParameters;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationInput;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOperator;
import com.tordafen.lpsam.operators.keypairgen.KeyPairGenerationOutput;
import com.tordafen.lpsam.operators.keypairgen.KeyPairTranslator;
import com.tordafen.lpsam.operators.keypairgen.PrivateKeyTranslator;
import com.tordafen.lpsam.operators.keypairgen.PublicKeyTranslator;
import com.tordafen.lpsam.operators.keypairgen.RSAKeyGenParameters;
import com.tordafen.lpsam.provider.id.ByteArrayIdGenerator;
import com.tordafen.lpsam.provider.id.StringIdGenerator;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.RSAKeyGenParameterSpec;

public class RSASAMKeyPairGenerator extends KeyPairGenerator {

    /**
     * Used only when no RSAKeyGenParameterSpec has been set; the default is 3072 bits.
     */
    private int keysize = 3072;
    /**
     * Once set, this spec takes precedence over keysize even if initialize(int) is called later,
     * because nothing resets it to null.
     */
    private RSAKeyGenParameterSpec parameterSpec = null;

    public RSASAMKeyPairGenerator() {
        super("RSA");
    }

    @Override
    public void initialize(int keysize) {
        this.keysize = keysize;
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        this.keysize = keysize;
    }

    @Override
    public void initialize(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        init(params);
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        init(params);
    }

    /**
     * Only an RSAKeyGenParameterSpec is accepted; null or any other spec throws and leaves the
     * earlier spec in place.
     */
    private void init(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (params instanceof RSAKeyGenParameterSpec) {
            this.parameterSpec = (RSAKeyGenParameterSpec) params;
            return;
        }
        throw new InvalidAlgorithmParameterException("Unknown parameters " + params);
    }

    @Override
    public KeyPair generateKeyPair() {
        Provider provider = getProvider();
        // The generator relies on provider-specific state, so it only works when obtained from an
        // LPSAMProvider.
        if (!(provider instanceof LPSAMProvider)) {
            throw new SecurityException("Not an LPSAMProvider");
        }
        LPSAMProvider samProvider = (LPSAMProvider) provider;

        KeyPairGenerationParameters keyPairGenerationParameters = samProvider.getKeyPairGenerationParameters();
        ByteArrayIdGenerator keyPairIdGenerator = keyPairGenerationParameters.getIdGenerator();
        StringIdGenerator requestIdGenerator = samProvider.getRequestIdGenerator();
        StringIdGenerator correlationIdGenerator = samProvider.getCorrelationIdGenerator();

        try {
            // Example: with no spec and initialize(2048), the request asks for 2048 bits with
            // public exponent F4 (65537); with nothing initialized, it asks for 3072 bits.
            RSAKeyGenParameterSpec effectiveParametersSpec = parameterSpec == null
                    ? new RSAKeyGenParameterSpec(keysize, RSAKeyGenParameterSpec.F4)
                    : parameterSpec;
            PublicKeyTranslator publicKeyTranslator = JcePublicKeyTranslator.INSTANCE;
            // The private key translator is bound to this provider with READ_WRITE access.
            PrivateKeyTranslator privateKeyTranslator = new SAMPrivateKeyTranslator(samProvider, AccessPolicy.READ_WRITE);
            KeyPairTranslator keyPairTranslator = new KeyPairTranslator(publicKeyTranslator, privateKeyTranslator);
            @SuppressWarnings("unchecked")
            KeyPairGenerationOperator operator =
                    samProvider.getOperatorsRegistry().createKeyPairGenerationOperator(keyPairTranslator);
            IdHolder operationId =
                    OperationId.getCorrelatedInstance(requestIdGenerator.generate(), correlationIdGenerator.generate());
            KeyPairGenerationInput input = new KeyPairGenerationInput(operationId);
            // The algorithm OID is fixed; the key size and exponent are carried in the RSA
            // parameters below.
            input.setAlgorithmOid("1.2.840.113549.1.1.1");
            KeyPairGenerationAlgorithmParameters keyPairGenerationAlgorithmParameters =
                    new KeyPairGenerationAlgorithmParameters();
            RSAKeyGenParameters rsaKeyGenParameters = new RSAKeyGenParameters();
            rsaKeyGenParameters.setKeysize(effectiveParametersSpec.getKeysize());
            rsaKeyGenParameters.setPublicExponent(effectiveParametersSpec.getPublicExponent());
            keyPairGenerationAlgorithmParameters.setRsaKeyGenParameters(rsaKeyGenParameters);
            // Each call draws a new key pair ID from the provider's key pair ID generator.
            input.setKeyPairId(keyPairIdGenerator.generate());
            input.setAlgorithmParameters(keyPairGenerationAlgorithmParameters);
            input.setProtection(keyPairGenerationParameters.getKeyPairProtection());
            input.setTimeToLive(keyPairGenerationParameters.getTimeToLive());

            @SuppressWarnings("unchecked")
            KeyPairGenerationOutput output = operator.call(input);

            return output.getKeyPair();
        } catch (Exception e) {
            // Every failure is rethrown as an unchecked SecurityException, because generateKeyPair
            // cannot declare checked exceptions.
            throw new SecurityException(e.getMessage(), e);
        } finally {
            // Both generators are cleared whether or not generation succeeded.
            keyPairIdGenerator.clear();
            requestIdGenerator.clear();
        }
    }
}
