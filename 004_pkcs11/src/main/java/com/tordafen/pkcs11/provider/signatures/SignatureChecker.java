/*
 * Answers the provider's support check for signature services by asking the token's mechanism set
 * whether the named implementation can be used for signing.
 */
package com.tordafen.pkcs11.provider.signatures;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.token.LPMechanisms;

/**
 * Checks whether Signature implementation is supported.
 */
public class SignatureChecker implements ServiceChecker {

    private LPMechanisms mechanisms;

    public SignatureChecker(LPMechanisms mechanisms) {
        this.mechanisms = mechanisms;
    }

    public boolean isSupported(String implementation) {
        return mechanisms.isSupportedForSignature(implementation);
    }

}
