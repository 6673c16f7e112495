/*
 * Builds the SignatureUpdater that collects the data of a signature operation in one of two ways:
 * DIGEST hashes it as it arrives and COPY buffers it unchanged. Callers get one from create, feed
 * it through the update methods, then call generateUpdateOutput, which pairs the collected bytes
 * with the identifier LP7AlgoUtils.getAlgorithmOID returns for the algorithm name.
 */
package com.tordafen.lpsam.provider;

import com.tordafen.commons.algorithm.LP7AlgoUtils;
import com.tordafen.commons.algorithm.SecurityServiceFactory;

import java.io.ByteArrayOutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

final class SignatureUpdateUtils {    


	private SignatureUpdateUtils() {		
	}

	/**
	 * Keeps every byte in memory, so generateUpdateOutput returns the input itself rather than a
	 * digest, and the algorithm name serves only for the identifier.
	 */
	private static final class CopyProvider implements SignatureUpdater {
		
		private String algorithmName;
		private ByteArrayOutputStream output;
		
		CopyProvider(String algorithmName) {
			this.algorithmName = algorithmName;
			output = new ByteArrayOutputStream();
		}
		
		public void update(byte dataByte) throws SignatureException {
			output.write(dataByte);
		}

		
		public void update(byte[] data, int offset, int length) throws SignatureException {
			output.write(data, offset, length);
		}

		
		public void reset() {
			output.reset();
		}

		
		public SignatureUpdateOutput generateUpdateOutput() {
			byte[] hash = output.toByteArray();
			return new SignatureUpdateOutput(LP7AlgoUtils.getAlgorithmOID(algorithmName), hash);
		}
		
	}

	private static final class DigestProvider implements SignatureUpdater {
		
		private String algorithmName;
		private MessageDigest digest;
		
		DigestProvider(String algorithmName) throws GeneralSecurityException {
			this.algorithmName = algorithmName;
			this.digest = SecurityServiceFactory.createMessageDigest(this.algorithmName);
		}
		
		public void update(byte dataByte) throws SignatureException {
			digest.update(dataByte);
		}

		
		public void update(byte[] data, int offset, int length) throws SignatureException {
			digest.update(data, offset, length);
		}

		
		public void reset() {
			digest.reset();
		}

		
		public SignatureUpdateOutput generateUpdateOutput() {
			// MessageDigest.digest also resets the digest, so the next update starts a new hash,
			// whereas the copy variant's buffer keeps growing until reset.
			byte[] hash = digest.digest();
			return new SignatureUpdateOutput(LP7AlgoUtils.getAlgorithmOID(algorithmName), hash);
		}
		
	}

	final static SignatureUpdater create(String digestAlgorithmName, SignatureUpdatePolicy type) throws GeneralSecurityException {
		SignatureUpdater digestProvider = null;
		switch (type) {
		case DIGEST: {
			digestProvider = new DigestProvider(digestAlgorithmName);
		} break;
		case COPY: {
			digestProvider = new CopyProvider(digestAlgorithmName);
		} break;
		default:
			// Reached for any non-null type other than DIGEST or COPY; a null type throws
			// NullPointerException at the switch instead.
			throw new NoSuchAlgorithmException("Unknown digest provider type: "
					+ type);
		}
		return digestProvider;
	}


}
