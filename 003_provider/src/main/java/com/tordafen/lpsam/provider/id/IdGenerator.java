/*
 * Source of ids of type T; clear drops whatever id an implementation keeps for the current thread.
 */
package com.tordafen.lpsam.provider.id;

public interface IdGenerator <T> {
 
	public T generate();
	
	public void clear();
}
