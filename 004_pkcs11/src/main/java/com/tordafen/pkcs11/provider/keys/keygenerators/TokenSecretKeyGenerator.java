/*
 * Base for JCE key generators that create secret keys inside a token. init, or the JCE engineInit
 * with a parameter spec, must come first: it checks the spec against the subclass's parameters
 * class and stores it. generateKey then takes a session from the token's user read-write pool. It
 * generates the key there with the subclass's mechanism and the stored template. Only spec-based
 * initialization works, and failures surface as unchecked SecurityException.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.provider.keys.TokenSecretKey;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.MechanismHolder;

import iaik.pkcs.pkcs11.objects.SecretKey;

import java.security.InvalidAlgorithmParameterException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.KeyGeneratorSpi;

public abstract class TokenSecretKeyGenerator<S extends SecretKey, G extends TokenSecretKeyGeneratorParameters<S>>
        extends KeyGeneratorSpi implements NoJceTokenKeyGenerator, MechanismHolder {
    /**
     * Set by init; stays null until a spec of the right type has been given.
     */
    private G parameters = null;

    protected TokenSecretKeyGenerator() {
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.provider.keys.keygenerators.
     * NoJceTokenKeyGenerator#init(java.security.spec.AlgorithmParameterSpec,
     * java.security.SecureRandom)
     */
    public void init(AlgorithmParameterSpec params, SecureRandom random) {
        try {
            engineInit(params, random);
        } catch (InvalidAlgorithmParameterException e) {
            // Wraps the checked exception because the NoJceTokenKeyGenerator init method declares
            // no throws clause.
            throw new SecurityException(e.getMessage(), e);
        }
    }

    protected void engineInit(SecureRandom random) {
        // Size-only or random-only initialization is refused, because the key's attributes come
        // only from the template carried in the spec.
        throw new UnsupportedOperationException();
    }

    protected void engineInit(int keysize, SecureRandom random) {
        throw new UnsupportedOperationException();
    }

    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        init(params);
    }

    private void init(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        Class<G> parametersClass = getParametersClass();
        this.parameters = CastUtils.dynamicCast(params, parametersClass);
        if (this.parameters == null) {
            throw new InvalidAlgorithmParameterException("Parameters type must be " + parametersClass.getName());
        }
    }

    /**
     * Subclasses return their concrete parameters class; a spec of any other type makes init fail.
     */
    protected abstract Class<G> getParametersClass();

    /*
     * (non-Javadoc)
     *
     * @see com.tordafen.pkcs11.provider.keys.keygenerators.
     * NoJceTokenKeyGenerator#generateKey()
     */
    public javax.crypto.SecretKey generateKey() {
        return engineGenerateKey();
    }

    protected javax.crypto.SecretKey engineGenerateKey() {
        javax.crypto.SecretKey secretKey = null;
        try {
            // If init never succeeded, parameters is null; the resulting NullPointerException is
            // caught below and rethrown as SecurityException.
            LPSession session = this.parameters.getToken().getUserRWSessionPool().select();
            TokenSecretKey tokenSecretKey = session.generateKey(this.getMechanism(), this.parameters
                    .getSecretKeyTemplate());
            secretKey = tokenSecretKey;
        } catch (Exception e) {
            throw new SecurityException(e.getMessage(), e);
        }
        return secretKey;
    }
}
