/*
 * Wraps a token filter in the generic NotFilter, keeping the TokenFilter type.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.utils.filter.NotFilter;

public class TokenNotFilter extends NotFilter<LPToken> implements TokenFilter {

    public TokenNotFilter(TokenFilter filter) {
        super(filter);
    }
}
