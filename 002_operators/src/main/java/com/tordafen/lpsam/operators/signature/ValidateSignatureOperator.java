/*
 * Implements the validate hook of AbstractValidatorOperator for signature input, around a delegate
 * operator. Every failure becomes an InvalidInputException that carries the input's operation id.
 * Checks run in a fixed order: key pair id, then the signature algorithm OID against a fixed
 * allow-list, then RSASSA-PSS parameters only when that algorithm is chosen, then the data type
 * and the data itself. The first problem found is therefore the one reported. The PSS branch hands
 * each step to AlgorithmParametersCheckingUtils and converts what it throws into
 * InvalidInputException.
 */
package com.tordafen.lpsam.operators.signature;

import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.InvalidInputException;
import com.tordafen.lpsam.operators.Operator;
import com.tordafen.lpsam.operators.validator.AbstractValidatorOperator;

import java.util.HashSet;
import java.util.Set;

public class ValidateSignatureOperator extends AbstractValidatorOperator<SignatureInput, SignatureOutput> implements SignatureOperator {

    /**
     * List of allowed signature algorithms.
     */

    private static final Set<String> ALLOWED_SIGNATURE_ALGORITHMS = new HashSet<>();

    static{
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.113549.1.1.10"); // RSASSA-PSS
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.113549.1.1.11"); // sha256WithRSAEncryption
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.113549.1.1.12"); // sha384WithRSAEncryption
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.113549.1.1.13"); // sha512WithRSAEncryption
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.10045.4.3.2"); // ecdsa-with-SHA256
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.10045.4.3.3"); // ecdsa-with-SHA384
        ALLOWED_SIGNATURE_ALGORITHMS.add("1.2.840.10045.4.3.4"); // ecdsa-with-SHA512
    }

    public ValidateSignatureOperator(Operator<SignatureInput, SignatureOutput> delegate) {
        super(delegate);
    }

    @Override
    protected void validate(SignatureInput parameter) throws InvalidInputException {
        IdHolder operationId = parameter.getOperationId();
        String keyPairId = parameter.getKeyPairId();
        checkKeyPairId(operationId, keyPairId);

        // Checking signature parameters
        checkAlgorithm(operationId, parameter.getAlgorithmOid(), parameter.getAlgorithmParameters());

        checkDataType(operationId, parameter.getDataType());
        checkData(operationId, parameter.getData());
    }

    private void checkKeyPairId(IdHolder operationId, String keyPairId) throws InvalidInputException {
        if(ValidationUtils.isStringNullOrEmpty(keyPairId)){
            throw new InvalidInputException(operationId, "Key Pair ID to use is missing");
        }
    }

    /**
     * Example: with sha256WithRSAEncryption a null algorithmParameters passes, while with
     * RSASSA-PSS the same null fails in checkAlgorithmParameters.
     */
    private void checkAlgorithm(IdHolder operationId, String algorithmOid, SignatureAlgorithmParameters algorithmParameters) throws InvalidInputException {
        if(ValidationUtils.isStringNullOrEmpty(algorithmOid)){
            throw new InvalidInputException(operationId, "Signature algorithm OID is missing");
        }

        if (!ALLOWED_SIGNATURE_ALGORITHMS.contains(algorithmOid)){
            throw new InvalidInputException(operationId, "Signature algorithm OID is not supported: "+algorithmOid);
        }

        if(isRSAPSSAlgorithm(algorithmOid)){
            checkRSAPSSSignatureParameters(operationId, algorithmParameters);
        }
    }

    private boolean isRSAPSSAlgorithm(String algorithmOid) {
        return "1.2.840.113549.1.1.10".equals(algorithmOid);
    }

    /**
     * Each getter call follows the check that proved its receiver non-null, so a missing level
     * reports its own message rather than failing on a null dereference.
     */
    private void checkRSAPSSSignatureParameters(IdHolder operationId, SignatureAlgorithmParameters signatureAlgorithmParameters) throws InvalidInputException {
        try {
        // Validation is cascaded through the nested parameter classes
        AlgorithmParametersCheckingUtils.checkAlgorithmParameters(signatureAlgorithmParameters);

        PSSParameters pssParameters = signatureAlgorithmParameters.getPssParameters();
        AlgorithmParametersCheckingUtils.checkPSSParameters(pssParameters);

        // Checking mask generation algorithm
        AlgorithmParametersCheckingUtils.checkMaskGenerationFunctionOid(pssParameters.getMaskGenerationFunctionAlgorithm());

        String digestAlgorithmOid = pssParameters.getMessageDigestAlgorithm();
        AlgorithmParametersCheckingUtils.checkMessageDigestAlgorithmOidPresence(digestAlgorithmOid);

        MGFParameters mgfParameters = pssParameters.getMgfParameters();
        AlgorithmParametersCheckingUtils.checkMGFParameters(mgfParameters);

        MGF1Parameters mgf1Parameters = mgfParameters.getMgf1Parameters();
        AlgorithmParametersCheckingUtils.checkMGF1Parameters(mgf1Parameters);

        AlgorithmParametersCheckingUtils.checkMGFDigestAlgorithmOidPresence(mgf1Parameters.getDigestAlgorithmOid());

        // Also rejects digest algorithms whose salt length is unknown
        int saltLength = pssParameters.getSaltLength();
        // Example: with SHA-384 as the PSS digest the salt length must be at least 48. An unset
        // salt length of 0 fails.
        AlgorithmParametersCheckingUtils.checkPSSSaltLength(saltLength, digestAlgorithmOid);

        int trailerField = pssParameters.getTrailerField();
        AlgorithmParametersCheckingUtils.checkTrailerField(trailerField);
        } catch (Exception e){
            // Any exception raised here, not only SecurityException, is reported as invalid input,
            // keeping the original message and cause.
            throw new InvalidInputException(operationId, e.getMessage(), e);
        }
    }

    private void checkDataType(IdHolder operationId, DataType dataType) throws InvalidInputException {
        if (dataType == null){
            throw new InvalidInputException(operationId, "Data Type is missing");
        }
    }

    private void checkData(IdHolder operationId, byte[] data) throws InvalidInputException {
        if (ValidationUtils.isBinaryNullOrEmpty(data)){
            throw new InvalidInputException(operationId, "Data is missing");
        }
    }
}
