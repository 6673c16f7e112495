/*
 * Marks any object that exposes the operation identifier it belongs to.
 */
package com.tordafen.lpsam.operators;

public interface Identifiable {
	IdHolder getOperationId();

}
