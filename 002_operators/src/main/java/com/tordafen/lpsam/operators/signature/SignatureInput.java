package com.tordafen.lpsam.operators.signature;

import com.tordafen.lpsam.operators.BaseOperationInput;
import com.tordafen.lpsam.operators.IdHolder;

/**
 * Request to sign data with a stored key pair; the validator requires the key pair ID, the
 * algorithm OID, the data type and non-empty data.
 */
public class SignatureInput  extends BaseOperationInput {

    private String keyPairId;

    private String algorithmOid;

    /**
     * Signature algorithm parameters.
     * This parameters can be used by some algorithms, it contains all possible parameters.
     * Each algorithm will use only values related with it.
     */
    private SignatureAlgorithmParameters algorithmParameters;

    private DataType dataType;

    /**
     * Interpreted according to dataType: either a ready digest or the full data to be signed.
     */
    private byte[] data;

    /**
     * Optional.
     */
    private byte[] signatureChallenge;

    public SignatureInput() {
        super();
    }

    /**
     * This constructor sets the operation id (may be null)
     * @param operationId operationId if any
     */
    public SignatureInput(IdHolder operationId) {
        super(operationId);
    }

    public String getKeyPairId() {
        return keyPairId;
    }

    public void setKeyPairId(String keyPairId) {
        this.keyPairId = keyPairId;
    }

    public String getAlgorithmOid() {
        return algorithmOid;
    }

    public void setAlgorithmOid(String algorithmOid) {
        this.algorithmOid = algorithmOid;
    }

    public SignatureAlgorithmParameters getAlgorithmParameters() {
        return algorithmParameters;
    }

    public void setAlgorithmParameters(SignatureAlgorithmParameters algorithmParameters) {
        this.algorithmParameters = algorithmParameters;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getSignatureChallenge() {
        return signatureChallenge;
    }

    public void setSignatureChallenge(byte[] signatureChallenge) {
        this.signatureChallenge = signatureChallenge;
    }
}
