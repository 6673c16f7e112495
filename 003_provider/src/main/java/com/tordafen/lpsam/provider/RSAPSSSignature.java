/*
 * Implements the JCA RSASSA-PSS signature engine. Signing is sent to a SAM through a signature
 * operator, while verification runs locally against an RSA public key using a second Signature
 * instance. engineSetParameter must be called with a PSSParameterSpec before any update, because
 * it creates the SignatureUpdater that collects the message; updates made without it fail. The
 * init methods record the key and the mode and discard any collected data, so each sign or verify
 * starts from an empty buffer. At sign or verify time the collected data is taken from the updater
 * and used once, and the updater is then reset.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.OperationId;
import com.tordafen.lpsam.operators.signature.DataType;
import com.tordafen.lpsam.operators.signature.MGF1Parameters;
import com.tordafen.lpsam.operators.signature.MGFParameters;
import com.tordafen.lpsam.operators.signature.PSSParameters;
import com.tordafen.lpsam.operators.signature.SignatureAlgorithmParameters;
import com.tordafen.lpsam.operators.signature.SignatureInput;
import com.tordafen.lpsam.operators.signature.SignatureOperator;
import com.tordafen.lpsam.operators.signature.SignatureOutput;
import com.tordafen.lpsam.provider.id.StringIdGenerator;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PSSParameterSpec;

import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;

public class RSAPSSSignature extends Signature {

    private static final LPLogger logger = LPLogger.getLogger(RSAPSSSignature.class);

    /**
     * Set by engineInitSign; it supplies the provider, the key pair ID and the signature challenge
     * for the SAM request.
     */
    private SAMPrivateKey privateKey;
    /**
     * Null until engineSetParameter runs; engineSign and engineVerify both refuse to run without
     * it.
     */
    private PSSParameterSpec parameterSpec;
    private PublicKey publicKey;
    /**
     * Created anew by each engineSetParameter call for the PSS digest algorithm, so setting
     * parameters again drops any data already fed in.
     */
    private SignatureUpdater signatureUpdater;

    public RSAPSSSignature() throws GeneralSecurityException {
        // getAlgorithm returns this name, which is used both to look up the signing OID and to
        // obtain the local verifier.
        super("RSASSA-PSS");
    }

    @Override
    protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
        if (!(publicKey instanceof RSAPublicKey)) {
            throw new InvalidKeyException("Public Key must be an instance of RSAPublicKey");
        }
        this.publicKey = publicKey;
        // The updater is still null if no parameters were set yet; otherwise data left over from
        // an earlier operation is discarded.
        if (signatureUpdater != null) {
            signatureUpdater.reset();
        }
        // state is the protected mode field inherited from Signature.
        state = VERIFY;
    }

    @Override
    protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
        if (!(privateKey instanceof SAMPrivateKey)) {
            throw new InvalidKeyException("Private Key must be an instance of SAMPrivateKey");
        }
        this.privateKey = (SAMPrivateKey) privateKey;
        if (signatureUpdater != null) {
            signatureUpdater.reset();
        }
        state = SIGN;
    }

    @Override
    protected void engineUpdate(byte b) throws SignatureException {
        if (signatureUpdater == null) {
            throw new SignatureException("PSS Parameters spec are not set");
        }
        signatureUpdater.update(b);
    }

    @Override
    protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
        if (signatureUpdater == null) {
            throw new SignatureException("PSS Parameters spec are not set");
        }
        signatureUpdater.update(b, off, len);
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        // The provider and ID generators come from the private key, so engineInitSign must have
        // run before signing.
        LPSAMProvider specificProvider = privateKey.getProvider();
        StringIdGenerator requestIdGenerator = specificProvider.getRequestIdGenerator();
        StringIdGenerator correlationIdGenerator = specificProvider.getCorrelationIdGenerator();
        try {
            if (parameterSpec == null) {
                throw new InvalidAlgorithmParameterException("PSS Parameters spec are not set");
            }
            // The bytes collected by the earlier update calls become the data sent to the SAM.
            SignatureUpdateOutput signatureUpdateOutput = signatureUpdater.generateUpdateOutput();
            @SuppressWarnings("unchecked")
            SignatureOperator signatureOperator = specificProvider.getOperatorsRegistry().createSignatureOperator();
            // Each signing call draws a fresh request ID and a fresh correlation ID.
            IdHolder operationId =
                    OperationId.getCorrelatedInstance(requestIdGenerator.generate(), correlationIdGenerator.generate());
            SignatureInput input = new SignatureInput(operationId);
            input.setAlgorithmOid(LP7AlgoUtils.getAlgorithmOID(getAlgorithm()));
            input.setAlgorithmParameters(createSignatureAlgorithmParameters());
            input.setData(signatureUpdateOutput.getData());
            input.setDataType(DataType.DATA_TO_BE_SIGNED);
            input.setKeyPairId(privateKey.getKeyPairId());
            // The key pair ID and the challenge both come from the SAMPrivateKey passed to
            // engineInitSign.
            input.setSignatureChallenge(privateKey.getSignatureChallenge());
            logger.info("SAD sent to SAM for key pair ID " + privateKey.getKeyPairId());

            @SuppressWarnings("unchecked")
            SignatureOutput output = signatureOperator.call(input);

            byte[] signatureValue = output.getSignatureValue();

            // Reset only after a signature value comes back, so the next signature starts with no
            // data.
            signatureUpdater.reset();
            return signatureValue;

        } catch (Exception e) {
            // Any failure, including missing parameters or an unsupported MGF, surfaces as a
            // SignatureException that keeps the original cause.
            throw new SignatureException(e.getMessage(), e);
        } finally {
            // Runs on success and on failure; only the request ID generator is cleared here.
            requestIdGenerator.clear();
        }
    }

    /**
     * Translates the JCA PSS spec into the operator's parameter objects and converts digest names
     * to OIDs. For example, a spec with digest SHA-256, MGF1 over SHA-256, salt length 32 and
     * trailer field 1 yields the id_mgf1 OID as the mask function, SHA-256 OIDs for both the MGF1
     * digest and the message digest, salt length 32 and trailer field 1.
     */
    private SignatureAlgorithmParameters createSignatureAlgorithmParameters() {
        SignatureAlgorithmParameters signatureAlgorithmParameters = new SignatureAlgorithmParameters();
        PSSParameters pssParameters = new PSSParameters();
        // Both the MGF name and the type of its parameters are checked, because only
        // MGF1Parameters are built below.
        if (!"MGF1".equals(parameterSpec.getMGFAlgorithm())) {
            throw new UnsupportedOperationException("MGF not supported. Only MGF1 is supported");
        }
        pssParameters.setMaskGenerationFunctionAlgorithm(PKCSObjectIdentifiers.id_mgf1.getId());
        MGFParameters mgfParameters = new MGFParameters();
        pssParameters.setMgfParameters(mgfParameters);
        MGF1Parameters mgf1Parameters = new MGF1Parameters();
        mgfParameters.setMgf1Parameters(mgf1Parameters);
        AlgorithmParameterSpec mgfParameterSpec = parameterSpec.getMGFParameters();
        if (!(mgfParameterSpec instanceof MGF1ParameterSpec)) {
            throw new UnsupportedOperationException("MGF not supported. Only MGF1 is supported");
        }
        MGF1ParameterSpec mgf1ParameterSpec = (MGF1ParameterSpec) mgfParameterSpec;
        mgf1Parameters.setDigestAlgorithmOid(LP7AlgoUtils.getAlgorithmOID(mgf1ParameterSpec.getDigestAlgorithm()));
        pssParameters.setMessageDigestAlgorithm(LP7AlgoUtils.getAlgorithmOID(parameterSpec.getDigestAlgorithm()));
        pssParameters.setSaltLength(parameterSpec.getSaltLength());
        pssParameters.setTrailerField(parameterSpec.getTrailerField());
        signatureAlgorithmParameters.setPssParameters(pssParameters);
        return signatureAlgorithmParameters;
    }

    @Override
    protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
        try {
            if (parameterSpec == null) {
                throw new InvalidAlgorithmParameterException("PSS Parameters spec are not set");
            }
            // Verification never contacts the SAM: a new Signature for the same algorithm name is
            // obtained from the installed providers and checks sigBytes against the public key.
            Signature signature = Signature.getInstance(getAlgorithm());
            signature.initVerify(publicKey);
            // The same PSS spec used for signing is applied after initVerify.
            signature.setParameter(parameterSpec);
            SignatureUpdateOutput signatureUpdateOutput = signatureUpdater.generateUpdateOutput();
            signature.update(signatureUpdateOutput.getData());
            // The buffer is cleared before the result is computed, so the data is consumed even if
            // verify then throws.
            signatureUpdater.reset();
            return signature.verify(sigBytes);
        } catch (Exception e) {
            throw new SignatureException(e.getMessage(), e);
        }
    }

    @Override
    protected void engineSetParameter(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        // Only a PSSParameterSpec is accepted; null or any other spec is refused before any field
        // changes.
        if (!(params instanceof PSSParameterSpec)) {
            throw new InvalidAlgorithmParameterException("Unsupported parameters");
        }
        this.parameterSpec = (PSSParameterSpec) params;
        try {
            this.signatureUpdater =
                    SignatureUpdateUtils.create(parameterSpec.getDigestAlgorithm(), SignatureUpdatePolicy.COPY);
        } catch (Exception e) {
            // Any failure while creating the updater is reported as an
            // InvalidAlgorithmParameterException that keeps its cause.
            throw new InvalidAlgorithmParameterException(e.getMessage(), e);
        }
    }

    @Override
    protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
        // do nothing
    }

    @Override
    protected Object engineGetParameter(String param) throws InvalidParameterException {
        return null;
    }

}
