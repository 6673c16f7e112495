/*
 * Narrows IdGenerator to ids carried as byte arrays.
 */
package com.tordafen.lpsam.provider.id;

public interface ByteArrayIdGenerator extends IdGenerator<byte []> {
 
}
