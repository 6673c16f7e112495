/*
 * Matches the token label from its token info against the pattern, using the comparison mode
 * chosen at construction.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPTokenInfo;

public class TokenLabelFilter extends AbstractTokenStringFilter {

    public TokenLabelFilter(String regex, StringComparisonMethod method) {
        super(regex, method);
    }

    @Override
    protected String getFilteredString(LPTokenInfo tokenInfo) {
        return tokenInfo.getLabel();
    }
}
