/*
 * Accepts tokens whose token info reports the user PIN as locked.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;

public class TokenUserPINLockedFilter implements TokenFilter {

    @Override
    public boolean accept(LPToken token) {
        return token.getTokenInfo().isUserPinLocked();
    }
}
