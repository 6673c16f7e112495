/*
 * Wraps a token-backed random engine in a SecureRandom registered under the token's provider.
 */
package com.tordafen.pkcs11.provider.random;

import com.tordafen.pkcs11.token.LPToken;

import java.security.SecureRandom;

/**
 * SecureRandom implementation.
 */
public class TokenSecureRandom extends SecureRandom {

    private static final long serialVersionUID = 1L;

    /**
     * Builds a new engine for the given token.
     */
    public TokenSecureRandom(LPToken token) {
        super(new TokenSecureRandomImpl(token), token.getProvider());
    }

    /**
     * Reuses an existing engine; the provider is read from that engine's token.
     */
    public TokenSecureRandom(TokenSecureRandomImpl secureRandomSpi) {
        super(secureRandomSpi, secureRandomSpi.getProvider());
    }

}
