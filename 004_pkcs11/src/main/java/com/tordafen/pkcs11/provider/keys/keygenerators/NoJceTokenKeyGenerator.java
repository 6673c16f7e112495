/*
 * Lets callers drive a token key generator outside the JCE KeyGenerator class: call init first,
 * then generateKey.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.SecretKey;

public interface NoJceTokenKeyGenerator {
    public void init(AlgorithmParameterSpec params, SecureRandom random);

    public SecretKey generateKey();
}
