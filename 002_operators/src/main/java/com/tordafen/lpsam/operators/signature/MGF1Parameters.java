/*
 * Holds the MGF1 digest algorithm OID, which ValidateSignatureOperator requires to be non-empty.
 */
package com.tordafen.lpsam.operators.signature;

public class MGF1Parameters {

    private String digestAlgorithmOid;

    public String getDigestAlgorithmOid() {
        return digestAlgorithmOid;
    }

    public void setDigestAlgorithmOid(String digestAlgorithmOid) {
        this.digestAlgorithmOid = digestAlgorithmOid;
    }
}
