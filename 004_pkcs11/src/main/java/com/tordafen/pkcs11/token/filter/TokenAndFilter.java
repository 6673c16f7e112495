/*
 * Combines two token filters through the generic AndFilter, keeping the TokenFilter type for
 * selectors.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.utils.filter.AndFilter;

public class TokenAndFilter extends AndFilter<LPToken> implements TokenFilter {

    public TokenAndFilter(TokenFilter left, TokenFilter right) {
        super(left, right);
    }
}
