/*
 * Values of the Status log field, set in order START, IN_PROGRESS, then SUCCESS or ERROR.
 */
package com.tordafen.lpsam.operators.log;

public enum OperationStatus {
    START,
    IN_PROGRESS,
    SUCCESS,
    ERROR
}
