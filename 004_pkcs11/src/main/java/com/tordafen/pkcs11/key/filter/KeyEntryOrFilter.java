/*
 * Joins two key entry filters with OrFilter's logic, and is itself a KeyEntryFilter so
 * combinations can nest.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.utils.filter.OrFilter;

public class KeyEntryOrFilter extends OrFilter<LPKeyEntry> implements KeyEntryFilter  {

    public KeyEntryOrFilter(KeyEntryFilter left, KeyEntryFilter right) {
        super(left, right);
    }
    
}
