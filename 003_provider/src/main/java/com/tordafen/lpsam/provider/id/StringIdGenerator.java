/*
 * Narrows IdGenerator to ids carried as strings.
 */
package com.tordafen.lpsam.provider.id;

public interface StringIdGenerator extends IdGenerator<String> {
 
}
