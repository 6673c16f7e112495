/*
 * Two kinds of signature input data; only DIGEST_VALUE data is hex-logged.
 */
package com.tordafen.lpsam.operators.signature;

public enum DataType {

    DIGEST_VALUE,
    DATA_TO_BE_SIGNED
}
