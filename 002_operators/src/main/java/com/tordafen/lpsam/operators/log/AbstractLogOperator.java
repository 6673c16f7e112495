/*
 * Wraps another operator so each call is logged. A start entry records the operation name, the
 * request and correlation ids, and input fields chosen by the subclass. It is followed by either a
 * success entry with the duration and output fields, or an error entry with the duration and the
 * message. Subclasses supply the description text and choose which values become logger fields.
 * All instances share one static logger whose fields are set during a call and cleared when it
 * ends.
 */
package com.tordafen.lpsam.operators.log;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.OperationInput;
import com.tordafen.lpsam.operators.OperationOutput;
import com.tordafen.lpsam.operators.Operator;
import com.tordafen.lpsam.operators.OperatorException;

public abstract class AbstractLogOperator<P extends OperationInput, R extends OperationOutput> implements Operator<P, R> {
    private static final LPLogger logger = LPLogger.getLogger(AbstractLogOperator.class);

    private static final String OPERATION_FIELD_NAME = "Operation";
    private static final String OPERATION_STATUS_FIELD_NAME = "Status";
    private static final String REQUEST_ID_FIELD_NAME = "RequestId";
    private static final String CORRELATION_ID_FIELD_NAME = "CorrelationId";
    private static final String DURATION_FIELD_NAME = "Duration";

    /**
     * The operator doing the real work; this class only adds logging around its call.
     */
    private Operator<P, R> delegate;

    protected AbstractLogOperator(Operator<P, R> delegate) {
        this.delegate = delegate;
    }

    @Override
    public R call(P parameter) throws OperatorException {
        // Taken before any logging so that Duration also covers the start entry, e.g. a start of
        // 1000 ms and an end of 1250 ms logs 250.
        final long startTime = System.currentTimeMillis();

        String operationName = getOperationName();
        String operationDescription = createDescription(operationName, parameter);

        try {
            logOperationStatusStart(parameter ,operationName,operationDescription);
            // Set after the start entry is written, so that entry carries START; the field then
            // reads IN_PROGRESS until an end entry overwrites it.
            defineOperationStatus(OperationStatus.IN_PROGRESS);
            R output = this.delegate.call(parameter);
            logEndOperationSuccess(output, operationDescription, startTime);
            return output;
        }catch (OperatorException e){
            logEndOperationError(e, operationDescription,startTime);
            throw e;
        } catch (Exception e) {
            logEndOperationError(e,operationDescription, startTime);
            throw new OperatorException(parameter.getOperationId(), e.getMessage(), e);
        } finally {
            // Runs on both success and failure so that fields from this call do not carry over
            // into later log entries.
            logger.clear();
        }
    }

    protected abstract String createDescription(String operationName, P parameter);

    private void logOperationStatusStart(P parameter, String operationName, String operationDescription){
        defineOperationStatus(OperationStatus.START);
        logger.putValue(OPERATION_FIELD_NAME, operationName);
        putOperationIdValues(parameter.getOperationId());
        putInputValuesToLogger(parameter,logger);
        logger.info("Start:" + operationDescription);
    }

    /**
     * A null id adds no RequestId or CorrelationId fields.
     */
    private void putOperationIdValues(IdHolder operationId) {
        if(operationId != null) {
            logger.putValue(REQUEST_ID_FIELD_NAME, operationId.getRequestId());
            logger.putValue(CORRELATION_ID_FIELD_NAME, operationId.getCorrelationId());
        }
    }

    protected abstract void putInputValuesToLogger(P parameter, LPLogger logger);

    protected abstract void putOutputValuesToLogger(R returned, LPLogger logger);

    private void logEndOperationSuccess(R returned, String operationDescription, long startTime) {
        defineOperationStatus(OperationStatus.SUCCESS);
        defineDuration(startTime);
        putOutputValuesToLogger(returned, logger);
        logger.info("Success: " + operationDescription);
    }

    private void logEndOperationError(Exception e, String operationDescription, long startTime) {
        defineOperationStatus(OperationStatus.ERROR);
        defineDuration(startTime);
        logger.putValue("ErrorMessage", e.getMessage());
        logger.error("Failure: " + operationDescription + " (" + e.getMessage() + ")",e);
    }

    private void defineOperationStatus(OperationStatus status) {
        logger.putValue(OPERATION_STATUS_FIELD_NAME, status);
    }

    private void defineDuration(long startTime) {
        logger.putValue(DURATION_FIELD_NAME, System.currentTimeMillis()-startTime);
    }
}
