/*
 * Accepts tokens whose token info reports an initialized user PIN; it needs no configuration.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;

public class TokenUserPINInitializedFilter implements TokenFilter {

    @Override
    public boolean accept(LPToken token) {
        return token.getTokenInfo().isUserPinInitialized();
    }
}
