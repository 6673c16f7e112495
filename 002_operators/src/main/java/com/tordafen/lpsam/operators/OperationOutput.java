/*
 * Marker for operator results, which must expose their operation identifier.
 */
package com.tordafen.lpsam.operators;

public interface OperationOutput extends Identifiable {
}
