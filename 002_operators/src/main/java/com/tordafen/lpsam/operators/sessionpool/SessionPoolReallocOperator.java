/*
 * Operator for session pool reallocation whose operation name defaults to SessionPoolRealloc, the
 * name used in log entries.
 */
package com.tordafen.lpsam.operators.sessionpool;

import com.tordafen.lpsam.operators.Operator;

public interface SessionPoolReallocOperator extends Operator<SessionPoolReallocInput, SessionPoolReallocOutput> {
    @Override
    default String getOperationName() {
        return "SessionPoolRealloc";
    }
}
