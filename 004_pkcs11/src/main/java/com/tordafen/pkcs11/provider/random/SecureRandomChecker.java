/*
 * Answers the provider's support check for random-number services from the token's RNG flag alone.
 */
package com.tordafen.pkcs11.provider.random;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.token.LPTokenInfo;

/**
 * Checks whether SecureRandom implementation is supported.
 */
public class SecureRandomChecker implements ServiceChecker {

    private LPTokenInfo tokenInfo;

    public SecureRandomChecker(LPTokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    /**
     * The implementation name is ignored, so every name gets the same answer from the token.
     */
    public boolean isSupported(String implementation) {
        return tokenInfo.isRNG();
    }

}
