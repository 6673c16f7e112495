/*
 * Decides whether a digest implementation is usable by passing each query to the
 * isSupportedForDigest check of the mechanisms object supplied at construction.
 */
package com.tordafen.pkcs11.provider.digests;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.token.LPMechanisms;

public class MessageDigestChecker implements ServiceChecker {

    private LPMechanisms mechanisms;

    public MessageDigestChecker(LPMechanisms mechanisms) {
        super();
        this.mechanisms = mechanisms;
    }

    @Override
    public boolean isSupported(String implementation) {
        return this.mechanisms.isSupportedForDigest(implementation);
    }

}
