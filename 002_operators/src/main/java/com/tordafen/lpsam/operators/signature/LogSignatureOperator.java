/*
 * Wraps another signature operator and supplies what AbstractLogOperator writes: a one-line
 * description built from the algorithm OID, key pair ID and data type, the input fields as
 * key-value pairs, and the signature value from the output.
 */
package com.tordafen.lpsam.operators.signature;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.log.AbstractLogOperator;
import com.tordafen.lpsam.operators.utils.FormatUtils;

public class LogSignatureOperator extends AbstractLogOperator<SignatureInput, SignatureOutput> implements SignatureOperator {

    public LogSignatureOperator(SignatureOperator delegate) {
        super(delegate);
    }

    @Override
    protected String createDescription(String operationName, SignatureInput parameter) {
        return operationName +
                " using algorithm "
                + parameter.getAlgorithmOid()
                + ", KeyPairId "
                + parameter.getKeyPairId()
                + " and data type "
                + parameter.getDataType();
    }

    @Override
    protected void putInputValuesToLogger(SignatureInput parameter, LPLogger logger) {
        logger.putValue("AlgorithmOid", parameter.getAlgorithmOid());
        logger.putValue("KeyPairId", parameter.getKeyPairId());
        logger.putValue("DataType", parameter.getDataType());
        // The data bytes are logged, as hex, only when they are a digest. DATA_TO_BE_SIGNED
        // content is not written by this method.
        if (parameter.getDataType() == DataType.DIGEST_VALUE){
            logger.putValue("DigestValue", FormatUtils.encodeDigestValueHex(parameter.getData()));
        }
    }

    @Override
    protected void putOutputValuesToLogger(SignatureOutput returned, LPLogger logger) {
        logger.putValue("SignatureValue", FormatUtils.encodeSignatureValue(returned.getSignatureValue()));
    }
}
