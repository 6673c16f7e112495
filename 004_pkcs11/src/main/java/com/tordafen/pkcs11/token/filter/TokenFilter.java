/*
 * Narrows the generic filter to tokens, so LPTokenSelector and the combinators accept it.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.utils.filter.Filter;

public interface TokenFilter extends Filter<LPToken> {

    @Override
    boolean accept(LPToken token);
}
