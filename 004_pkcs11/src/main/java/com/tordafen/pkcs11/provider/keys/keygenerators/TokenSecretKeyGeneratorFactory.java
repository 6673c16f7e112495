/*
 * Maps an algorithm name to a new instance of the matching token key generator.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import java.security.NoSuchAlgorithmException;

public final class TokenSecretKeyGeneratorFactory {
    private TokenSecretKeyGeneratorFactory() {
    }

    /**
     * Names here are AES, DES, DES2 and DES3, and DESede, the name KeyGeneratorImplementations
     * registers for DES3.
     */
    public static NoJceTokenKeyGenerator getInstance(String algorithm) throws NoSuchAlgorithmException {
        NoJceTokenKeyGenerator generator = null;
        // Matching uses exact, case-sensitive equals, so "aes" falls through to the exception; a
        // null name throws NullPointerException here.
        if (algorithm.equals("AES")) {
            generator = new AESTokenSecretKeyGenerator();
        } else if (algorithm.equals("DES")) {
            generator = new DESTokenSecretKeyGenerator();
        } else if (algorithm.equals("DES2")) {
            generator = new DES2TokenSecretKeyGenerator();
        } else if (algorithm.equals("DES3") || algorithm.equals("DESede")) {
            // DES3 and DESede are two names for the same generator class.
            generator = new DES3TokenSecretKeyGenerator();
        } else {
            throw new NoSuchAlgorithmException(algorithm);
        }
        return generator;
    }
}
