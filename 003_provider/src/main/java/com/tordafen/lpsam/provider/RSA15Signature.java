/*
 * A JCA Signature engine that gathers updated data through a SignatureUpdater. For signing, it
 * sends that data, with the key pair id and signature challenge of a SAMPrivateKey, to a signature
 * operator obtained from that key's provider, and returns the operator's signature value.
 * Verification is done locally by a new Signature instance for the same algorithm with the given
 * public key. initSign and initVerify reset the collected data and set the state, and sign or
 * verify consumes it.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.OperationId;
import com.tordafen.lpsam.operators.signature.DataType;
import com.tordafen.lpsam.operators.signature.SignatureInput;
import com.tordafen.lpsam.operators.signature.SignatureOperator;
import com.tordafen.lpsam.operators.signature.SignatureOutput;
import com.tordafen.lpsam.provider.id.StringIdGenerator;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;

public class RSA15Signature extends Signature {
	private static final LPLogger logger = LPLogger.getLogger(RSA15Signature.class);

	private SAMPrivateKey privateKey;
	private PublicKey publicKey;
	private SignatureUpdater signatureUpdater;

	public RSA15Signature(String algorithm) throws GeneralSecurityException {
		super(algorithm);
		// The updater is chosen by the digest name derived from the signature algorithm, using the
		// COPY policy.
		signatureUpdater = SignatureUpdateUtils.create(LP7AlgoUtils.getAlgorithmNameFromOID(LP7AlgoUtils.getDigestAlgorithmOID(algorithm)), SignatureUpdatePolicy.COPY);
	}

	@Override
	protected void engineInitVerify(PublicKey publicKey) throws InvalidKeyException {
		signatureUpdater.reset();
		this.publicKey = publicKey;
		this.state = VERIFY;
	}

	@Override
	protected void engineInitSign(PrivateKey privateKey) throws InvalidKeyException {
		// Only SAMPrivateKey is accepted, because signing needs its key pair id, challenge and
		// owning provider.
		if (!(privateKey instanceof SAMPrivateKey)) {
			throw new InvalidKeyException("Private Key must be an instance of SAMPrivateKey");
		}
		signatureUpdater.reset();
		this.privateKey = (SAMPrivateKey) privateKey;
		this.state = SIGN;
	}

	@Override
	protected void engineUpdate(byte b) throws SignatureException {
		signatureUpdater.update(b);
	}

	@Override
	protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
		signatureUpdater.update(b, off, len);
	}

	@Override
	@SuppressWarnings("rawtypes")
	protected byte[] engineSign() throws SignatureException {
		// Ids and the registry come from the key's provider, not from the provider this engine was
		// obtained from. The request id generator is cleared in finally on success or failure,
		// while the correlation one is left alone. On failure the collected data is not reset.
		LPSAMProvider specificProvider = privateKey.getProvider();
		StringIdGenerator requestIdGenerator = specificProvider.getRequestIdGenerator();
		StringIdGenerator correlationIdGenerator = specificProvider.getCorrelationIdGenerator();

		try {
			SignatureUpdateOutput signatureUpdateOutput = signatureUpdater.generateUpdateOutput();

			SignatureOperator signatureOperator = specificProvider.getOperatorsRegistry().createSignatureOperator();

			IdHolder operationId = OperationId.getCorrelatedInstance(requestIdGenerator.generate(), correlationIdGenerator.generate());

			SignatureInput input = new SignatureInput(operationId);
			input.setAlgorithmOid(LP7AlgoUtils.getAlgorithmOID(getAlgorithm()));
			input.setData(signatureUpdateOutput.getData());
			input.setDataType(DataType.DATA_TO_BE_SIGNED);
			input.setKeyPairId(privateKey.getKeyPairId());
			input.setSignatureChallenge(privateKey.getSignatureChallenge());
			logger.info("SAD sent to SAM for key pair ID " + privateKey.getKeyPairId());
			SignatureOutput output = signatureOperator.call(input);

			byte[] signatureValue = output.getSignatureValue();
			signatureUpdater.reset();
			return signatureValue;
		} catch (Exception e) {
			throw new SignatureException(e.getMessage(), e);
		} finally {
			requestIdGenerator.clear();
		}
	}

	@Override
	protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
		try {
			// getInstance picks an installed provider offering this algorithm name. The reset
			// happens before verify, so data is cleared even when the signature does not match.
			Signature signature = Signature.getInstance(getAlgorithm());
			signature.initVerify(publicKey);
			SignatureUpdateOutput signatureUpdateOutput = signatureUpdater.generateUpdateOutput();
			signature.update(signatureUpdateOutput.getData());
			signatureUpdater.reset();
			return signature.verify(sigBytes);
		} catch (Exception e) {
			throw new SignatureException(e.getMessage(), e);
		}
	}

	@Override
	protected void engineSetParameter(String param, Object value) throws InvalidParameterException {
		// Extra parameters are ignored
	}

	@Override
	protected Object engineGetParameter(String param) throws InvalidParameterException {
		return null;
	}
}
