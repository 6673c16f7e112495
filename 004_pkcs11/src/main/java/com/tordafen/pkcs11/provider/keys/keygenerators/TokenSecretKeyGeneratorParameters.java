/*
 * Carries the token and the secret key template that a TokenSecretKeyGenerator reads when it
 * generates a key; the type S ties it to one key family.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.provider.spec.TokenParameterSpec;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.objects.SecretKey;

public class TokenSecretKeyGeneratorParameters<S extends SecretKey> extends TokenParameterSpec {
    private S secretKeyTemplate = null;

    public TokenSecretKeyGeneratorParameters(LPToken token, S secretKeyTemplate) {
        super(token);
        this.secretKeyTemplate = secretKeyTemplate;
    }

    public S getSecretKeyTemplate() {
        return this.secretKeyTemplate;
    }
}
