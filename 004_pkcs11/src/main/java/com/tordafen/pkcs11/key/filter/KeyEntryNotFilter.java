/*
 * Inverts one key entry filter through NotFilter, and is itself a KeyEntryFilter for further
 * composition.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.utils.filter.NotFilter;

public class KeyEntryNotFilter extends NotFilter<LPKeyEntry> implements KeyEntryFilter  {

    public KeyEntryNotFilter(KeyEntryFilter filter) {
        super(filter);
    }
    
}
