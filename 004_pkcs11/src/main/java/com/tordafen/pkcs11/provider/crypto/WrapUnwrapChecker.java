/*
 * Reports a named implementation as available only when the token's mechanisms support it for both
 * wrapping and unwrapping.
 */
package com.tordafen.pkcs11.provider.crypto;

import com.tordafen.commons.provider.ServiceChecker;
import com.tordafen.pkcs11.token.LPMechanisms;

public class WrapUnwrapChecker implements ServiceChecker {

    private LPMechanisms mechanisms;

    public WrapUnwrapChecker(LPMechanisms mechanisms) {
        this.mechanisms = mechanisms;
    }

    @Override
    public boolean isSupported(String implementation) {
        return mechanisms.isSupportedForWrap(implementation) && mechanisms.isSupportedForUnwrap(implementation);
    }

}
