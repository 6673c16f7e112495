/*
 * Mutable holder for RSASSA-PSS settings that ValidateSignatureOperator checks field by field: the
 * digest OID must be in the salt table, the mask function OID must be the single accepted value,
 * the nested MGF parameters must be non-null, and the salt length must reach the digest's minimum.
 */
package com.tordafen.lpsam.operators.signature;

public class PSSParameters {

    private String messageDigestAlgorithm;

    private String maskGenerationFunctionAlgorithm;

    private MGFParameters mgfParameters;

    private int saltLength;

    /**
     * Left unset, this stays 0 and fails validation, which accepts only 1.
     */
    private int trailerField;

    public String getMessageDigestAlgorithm() {
        return messageDigestAlgorithm;
    }

    public void setMessageDigestAlgorithm(String messageDigestAlgorithm) {
        this.messageDigestAlgorithm = messageDigestAlgorithm;
    }

    public String getMaskGenerationFunctionAlgorithm() {
        return maskGenerationFunctionAlgorithm;
    }

    public void setMaskGenerationFunctionAlgorithm(String maskGenerationFunctionAlgorithm) {
        this.maskGenerationFunctionAlgorithm = maskGenerationFunctionAlgorithm;
    }

    public MGFParameters getMgfParameters() {
        return mgfParameters;
    }

    public void setMgfParameters(MGFParameters mgfParameters) {
        this.mgfParameters = mgfParameters;
    }

    public int getSaltLength() {
        return saltLength;
    }

    public void setSaltLength(int saltLength) {
        this.saltLength = saltLength;
    }

    public int getTrailerField() {
        return trailerField;
    }

    public void setTrailerField(int trailerField) {
        this.trailerField = trailerField;
    }
}
