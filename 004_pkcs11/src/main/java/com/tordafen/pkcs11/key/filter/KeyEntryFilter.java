/*
 * Specialises the generic Filter to LPKeyEntry so composite key filters share one type.
 */
package com.tordafen.pkcs11.key.filter;

import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.pkcs11.utils.filter.Filter;

public interface KeyEntryFilter extends Filter<LPKeyEntry> {
   
}
