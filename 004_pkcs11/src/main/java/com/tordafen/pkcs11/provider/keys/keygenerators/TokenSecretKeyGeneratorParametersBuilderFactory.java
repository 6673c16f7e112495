/*
 * Chooses the parameters builder for an algorithm on one provider's token, after checking that the
 * provider registers a KeyGenerator service under that name.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.pkcs11.provider.LPPkcs11Provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public class TokenSecretKeyGeneratorParametersBuilderFactory {
    private LPPkcs11Provider provider = null;

    public TokenSecretKeyGeneratorParametersBuilderFactory(LPPkcs11Provider provider) {
        this.provider = provider;
    }

    public TokenSecretKeyGeneratorParametersBuilder create(String algorithm)
            throws NoSuchAlgorithmException {
        TokenSecretKeyGeneratorParametersBuilder builder = null;
        // Registration is checked first, so a name the provider does not offer fails here even
        // when a builder class exists for it.
        Provider.Service service = this.provider.getService("KeyGenerator", algorithm);
        if (service == null) {
            throw new NoSuchAlgorithmException(algorithm + " for provider " + this.provider.getName());
        }
        if (algorithm.equals("AES")) {
            builder = new AESTokenSecretKeyGeneratorParametersBuilder(this.provider.getToken());
        } else if (algorithm.equals("DES")) {
            builder = new DESTokenSecretKeyGeneratorParametersBuilder(this.provider.getToken());
        } else if (algorithm.equals("DES2")) {
            builder = new DES2TokenSecretKeyGeneratorParametersBuilder(this.provider.getToken());
        } else if (algorithm.equals("DES3") || algorithm.equals("DESede")) {
            builder = new DES3TokenSecretKeyGeneratorParametersBuilder(this.provider.getToken());
        } else {
            // A name the provider does register, but that is not one of the exact strings above,
            // ends here; each builder above gets the provider's token.
            throw new NoSuchAlgorithmException(algorithm + " for provider " + this.provider.getName());
        }
        return builder;
    }
}
