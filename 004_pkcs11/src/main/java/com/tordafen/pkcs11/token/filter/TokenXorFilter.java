/*
 * Combines two token filters through the generic XorFilter, keeping the TokenFilter type for
 * selectors.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.utils.filter.XorFilter;

public class TokenXorFilter extends XorFilter<LPToken> implements TokenFilter {

    public TokenXorFilter(TokenFilter left, TokenFilter right) {
        super(left, right);
    }
}
