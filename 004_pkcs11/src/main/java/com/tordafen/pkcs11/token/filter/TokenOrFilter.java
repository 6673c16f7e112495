/*
 * Combines two token filters through the generic OrFilter, keeping the TokenFilter type for
 * selectors.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.utils.filter.OrFilter;

public class TokenOrFilter extends OrFilter<LPToken> implements TokenFilter {

    public TokenOrFilter(TokenFilter left, TokenFilter right) {
        super(left, right);
    }
}
