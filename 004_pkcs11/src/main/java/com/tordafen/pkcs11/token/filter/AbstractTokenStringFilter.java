/*
 * Base for token filters that compare one string from the token's info against a pattern, with the
 * comparison mode fixed at construction; subclasses choose only which string.
 */
package com.tordafen.pkcs11.token.filter;

import com.tordafen.pkcs11.token.LPToken;
import com.tordafen.pkcs11.token.LPTokenInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AbstractTokenStringFilter implements TokenFilter {

    private String regex;
    private StringComparisonMethod method;

    protected AbstractTokenStringFilter(String regex, StringComparisonMethod method) {
        this.regex = regex;
        this.method = method;
    }

    @Override
    public boolean accept(LPToken token) {
        boolean accepted = false;

        String filteredString = getFilteredString(token.getTokenInfo());

        // CONTAINS and STARTS_WITH ignore case by lowering both sides, while EQUALS is exact. A
        // null method throws NullPointerException at this switch.
        switch (method) {
        case CONTAINS:
            accepted = filteredString.toLowerCase().contains(regex.toLowerCase());
            break;
        case EQUALS:
            accepted = filteredString.equals(regex);
            break;
        case EQUALS_IGNORE_CASE:
            accepted = filteredString.equalsIgnoreCase(regex);
            break;
        case REGEX:
            // The pattern is recompiled on every call and must match the whole string, so "ABC"
            // does not accept the label "ABC123".
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(filteredString);
            accepted = matcher.matches();
            break;
        case STARTS_WITH:
            accepted = filteredString.toLowerCase().startsWith(regex.toLowerCase());
            break;
        }

        return accepted;
    }

    protected abstract String getFilteredString(LPTokenInfo tokenInfo);
}
