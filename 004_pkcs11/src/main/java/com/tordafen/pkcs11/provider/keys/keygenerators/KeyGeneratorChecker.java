/*
 * Answers whether a key generator implementation can be offered by asking the token's mechanism
 * list whether it supports key generation for that name.
 */
package com.tordafen.pkcs11.provider.keys.keygenerators;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.token.LPMechanisms;

public class KeyGeneratorChecker implements ServiceChecker {
    private LPMechanisms mechanisms = null;

    public KeyGeneratorChecker(LPMechanisms mechanisms) {
        this.mechanisms = mechanisms;
    }

    public boolean isSupported(String implementation) {
        return this.mechanisms.isSupportedForKeyGeneration(implementation);
    }
}
