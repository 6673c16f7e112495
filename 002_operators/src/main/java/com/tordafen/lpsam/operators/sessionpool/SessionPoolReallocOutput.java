/*
 * Result of a session pool reallocation, holding nothing beyond its base output; it can optionally
 * be built with an operation id.
 */
package com.tordafen.lpsam.operators.sessionpool;

import com.tordafen.lpsam.operators.BaseOperationOutput;
import com.tordafen.lpsam.operators.IdHolder;

public class SessionPoolReallocOutput extends BaseOperationOutput {
    public SessionPoolReallocOutput() {}

    public SessionPoolReallocOutput(IdHolder operationId){
        super(operationId);
    }
}
