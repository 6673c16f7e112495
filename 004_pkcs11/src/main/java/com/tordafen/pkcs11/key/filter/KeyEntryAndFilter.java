/*
 * Combines two key entry filters with AndFilter's logic while still being usable wherever a
 * KeyEntryFilter is expected.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.utils.filter.AndFilter;

public class KeyEntryAndFilter extends AndFilter<LPKeyEntry> implements KeyEntryFilter  {

    public KeyEntryAndFilter(KeyEntryFilter left, KeyEntryFilter right) {
        super(left, right);
    }
    
}
