/*
 * Marker for operator parameters, which must expose their operation identifier.
 */
package com.tordafen.lpsam.operators;

public interface OperationInput extends Identifiable {
}
