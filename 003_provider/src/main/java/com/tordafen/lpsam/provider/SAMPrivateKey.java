/*
 * Represents a private key kept on the provider's operator side. It holds only an algorithm name,
 * the owning LPSAMProvider, a key pair id and a signature challenge, and exposes no encoded form.
 * What destroy does depends on the access policy: READ_ONLY only logs, while READ_WRITE sends a
 * key pair deletion request through the provider's operators registry and records whether the
 * private key was reported destroyed.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.lpsam.operators.IdHolder;
import com.tordafen.lpsam.operators.OperationId;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionInput;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOperator;
import com.tordafen.lpsam.operators.keypairdelete.KeyPairDeletionOutput;
import com.tordafen.lpsam.provider.id.StringIdGenerator;

import java.security.PrivateKey;

import javax.security.auth.DestroyFailedException;

public class SAMPrivateKey implements PrivateKey {

	private static final long serialVersionUID = 1L;

	private static final LPLogger logger = LPLogger.getLogger(SAMPrivateKey.class);

	/**
	 * Returned by getEncoded; under the Key contract a null encoding means the key offers no
	 * encoding.
	 */
	private static final byte[] NO_DATA = null;
	
	private String algorithm;
	private LPSAMProvider provider;
	private String keyPairId;
	private byte[] signatureChallenge;
    private AccessPolicy accessPolicy;
	
	private boolean destroyed;
	
	/**
	 * Defaults to READ_ONLY, so a key built this way is never deleted by destroy().
	 */
	public SAMPrivateKey(String algorithm, LPSAMProvider provider, String keyPairId, byte[] signatureChallenge) {
		this(algorithm, provider, keyPairId, signatureChallenge, AccessPolicy.READ_ONLY);
	}
	
	public SAMPrivateKey(String algorithm, LPSAMProvider provider, String keyPairId, byte[] signatureChallenge, AccessPolicy accessPolicy) {
		this.algorithm = algorithm;
		this.provider = provider;
		this.keyPairId = keyPairId;
		this.signatureChallenge = signatureChallenge;
		this.accessPolicy = accessPolicy;
		this.destroyed = false;
	}
	
	@Override
	public String getAlgorithm() {
		return algorithm;
	}

	@Override
	public byte[] getEncoded() {
		return NO_DATA;
	}

	@Override
	public String getFormat() {
		return null;
	}

	public LPSAMProvider getProvider() {
		return provider;
	}
	
	public String getKeyPairId() {
		return keyPairId;
	}
	
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public byte[] getSignatureChallenge() {
		return signatureChallenge;
	}

	@Override
	public void destroy() throws DestroyFailedException {
		// Any other policy value, including null, does nothing and logs nothing.
		if (accessPolicy == AccessPolicy.READ_ONLY) {
	        logger.info("This private key has been constructed in " + accessPolicy + " mode and cannot be destroyed.");
		} else if (accessPolicy == AccessPolicy.READ_WRITE) {
		    tryToDestroy();
		}
	}
	
	private void tryToDestroy() throws DestroyFailedException {
		StringIdGenerator requestIdGenerator = provider.getRequestIdGenerator();
		StringIdGenerator correlationIdGenerator = provider.getCorrelationIdGenerator();
		// Each attempt draws a fresh request id and correlation id and combines them into one
		// correlated operation id for the deletion input.
		try {
			KeyPairDeletionOperator operator = provider.getOperatorsRegistry().createKeyPairDeletionOperator();
			String requestId = requestIdGenerator.generate();
			String correlationId = correlationIdGenerator.generate();
			IdHolder operationId = OperationId.getCorrelatedInstance(requestId, correlationId);
			KeyPairDeletionInput input = new KeyPairDeletionInput(operationId);
			input.setKeyPairId(keyPairId);
			KeyPairDeletionOutput output = operator.call(input);
			if (output == null)
				throw new IllegalStateException("Output was null");
			// The flag is taken from the output before the check, so a reported failure leaves it
			// false.
			destroyed = output.isPrivateKeyDestroyed();
			if (!destroyed)
				throw new DestroyFailedException("Private key " + keyPairId + " has not been destroyed");
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			throw new DestroyFailedException(e.getMessage());
		} finally {
			// Runs whether deletion succeeded or failed.
			requestIdGenerator.clear();
		}
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}

}
