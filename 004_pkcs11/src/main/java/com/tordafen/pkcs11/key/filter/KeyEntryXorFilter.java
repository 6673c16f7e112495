/*
 * Joins two key entry filters with XorFilter's logic, and is itself a KeyEntryFilter so
 * combinations can nest.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.utils.filter.XorFilter;

public class KeyEntryXorFilter extends XorFilter<LPKeyEntry> implements KeyEntryFilter  {

    public KeyEntryXorFilter(KeyEntryFilter left, KeyEntryFilter right) {
        super(left, right);
    }
    
}
