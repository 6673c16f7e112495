/*
 * Comparison modes applied by AbstractTokenStringFilter to a string from the token info.
 */
package com.tordafen.pkcs11.token.filter;

public enum StringComparisonMethod {
    EQUALS, EQUALS_IGNORE_CASE, CONTAINS, STARTS_WITH, REGEX;
}
