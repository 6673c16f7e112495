/*
 * Logs session pool reallocation calls, recording the pool type and count both as start fields and
 * in the description. No output fields are added.
 */
package com.tordafen.lpsam.operators.sessionpool;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.log.AbstractLogOperator;

public class LogSessionPoolReallocOperator extends AbstractLogOperator<SessionPoolReallocInput, SessionPoolReallocOutput> implements SessionPoolReallocOperator {

    public LogSessionPoolReallocOperator(SessionPoolReallocOperator delegate) {
        super(delegate);
    }

    @Override
    protected String createDescription(String operationName, SessionPoolReallocInput parameter) {
        // E.g. a type printed as RW and a count of 3 give "SessionPoolRealloc for pool type RW
        // with count 3".
        return operationName +
                " for pool type " + parameter.getType() +
                " with count " + parameter.getCount();
    }

    @Override
    protected void putInputValuesToLogger(SessionPoolReallocInput parameter, LPLogger logger) {
        logger.putValue("Type", parameter.getType());
        logger.putValue("Count", parameter.getCount());
    }

    @Override
    protected void putOutputValuesToLogger(SessionPoolReallocOutput returned, LPLogger logger) {

    }
}
