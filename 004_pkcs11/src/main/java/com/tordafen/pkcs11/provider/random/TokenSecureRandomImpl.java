/*
 * Random engine that forwards seeding, byte generation and seed generation to a bridge that
 * combines a token with a software SecureRandom. The token comes from the caller, or, with the
 * no-argument constructor, from the provider named in the security properties.
 */
package com.tordafen.pkcs11.provider.random;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.provider.SecurityProperties;
import com.tordafen.pkcs11.rng.RNGToSecureRandomBridge;
import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.TokenSecurityServiceHolder;

import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * SecureRandom implementation.
 */
public class TokenSecureRandomImpl extends SecureRandomSpi {

    private static final long serialVersionUID = 1L;

    private transient LPToken token;
    private transient RNGToSecureRandomBridge impl;

    /**
     * Looks up the provider named by the SecureRandom provider property. If the name is unset or
     * the cast yields null, the token stays null and the bridge is built with a null token.
     */
    public TokenSecureRandomImpl() {
        LPToken providerToken = null;

        String providerName = SecurityProperties.getSecureRandomProvider();
        if (providerName != null) {
            TokenSecurityServiceHolder pkcs11Provider = CastUtils.dynamicCast(
                    Security.getProvider(providerName), TokenSecurityServiceHolder.class);
            if (pkcs11Provider != null) {
                providerToken = pkcs11Provider.getToken();
            }
        }

        init(providerToken);
    }

    public TokenSecureRandomImpl(LPToken token) {
        init(token);
    }

    /**
     * Both constructors end here, so the token and the bridge are always set together; each engine
     * gets its own new SecureRandom for the bridge.
     */
    private void init(LPToken token) {
        this.token = token;
        this.impl = new RNGToSecureRandomBridge(token, new SecureRandom());
    }

    /**
     * Used by TokenSecureRandom to choose the provider; it is read from the token on each call.
     */
    public Provider getProvider() {
        return token.getProvider();
    }

    @Override
    protected void engineSetSeed(byte[] seed) {
        impl.setSeed(seed);
    }

    @Override
    protected void engineNextBytes(byte[] bytes) {
        impl.nextBytes(bytes);
    }

    @Override
    protected byte[] engineGenerateSeed(int numBytes) {
        return impl.generateSeed(numBytes);
    }

}
