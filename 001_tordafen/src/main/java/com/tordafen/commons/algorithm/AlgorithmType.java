package com.tordafen.commons.algorithm;

/**
 * How an algorithm is identified: by a dotted OID or by an XML-DSig URI.
 */
public enum AlgorithmType {
	/**
	 * DigestAlgAndValue chooses between these two by looking for a colon.
	 */
	OID, URI
}
