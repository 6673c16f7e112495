package com.tordafen.commons.algorithm;

/**
 * A digest value with the algorithm that computed it, given as an OID or as a URI.
 */
public class DigestAlgAndValue {

	private final String algorithm;
	private final byte[] value;

	public DigestAlgAndValue(final String algorithm, final byte[] value) {
		this.algorithm = algorithm;
		// The value is copied here and in getValue, so the stored bytes never change after
		// construction. A null value throws here.
		this.value = value.clone();
	}

	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * An algorithm with a scheme separator (e.g. "http://...#sha256") is a URI, anything else an
	 * OID.
	 */
	public AlgorithmType getAlgorithmType() {
		// A dotted OID holds no colon. A null algorithm throws here.
		return algorithm.contains(":") ? AlgorithmType.URI : AlgorithmType.OID;
	}

	public byte[] getValue() {
		return value.clone();
	}

}
