/*
 * Each constant ties one digest's identifiers and length together. LP7AlgoUtils registers every
 * constant under its JCA name, signature name, OID and URI, and treats an identifier as a digest
 * only when it resolves to an entry named with getAlgorithmName. AlgorithmParametersUtils reads
 * the name for both the PSS digest and MGF1, and reads the length as the salt length.
 */
package com.tordafen.commons.algorithm;

/**
 * The digest algorithms: JCA standard name, the name used inside signature names (e.g. "SHA256"
 * in "SHA256withRSA"), OID, XML-DSig URI (null when there is none) and digest length in bytes.
 */
public enum LP7MessageDigestAlgorithm {
	/**
	 * LP7AlgoUtils.register skips a null URI, so MD2 and MD4 are found only by name or OID.
	 */
	MD2("MD2", "MD2", AlgorithmOIDs.MessageDigest.MD2, null, 16),
	MD4("MD4", "MD4", AlgorithmOIDs.MessageDigest.MD4, null, 16),
	MD5("MD5", "MD5", AlgorithmOIDs.MessageDigest.MD5, "http://www.w3.org/2001/04/xmldsig-more#md5", 16),
	SHA_1("SHA-1", "SHA1", AlgorithmOIDs.MessageDigest.SHA1, "http://www.w3.org/2000/09/xmldsig#sha1", 20),
	SHA_224("SHA-224", "SHA224", AlgorithmOIDs.MessageDigest.SHA224, "http://www.w3.org/2001/04/xmldsig-more#sha224", 28),
	SHA_256("SHA-256", "SHA256", AlgorithmOIDs.MessageDigest.SHA256, "http://www.w3.org/2001/04/xmlenc#sha256", 32),
	SHA_384("SHA-384", "SHA384", AlgorithmOIDs.MessageDigest.SHA384, "http://www.w3.org/2001/04/xmldsig-more#sha384", 48),
	SHA_512("SHA-512", "SHA512", AlgorithmOIDs.MessageDigest.SHA512, "http://www.w3.org/2001/04/xmlenc#sha512", 64),
	/**
	 * The signature name keeps the slash, so LP7AlgoUtils builds "SHA512/224withRSA" from it.
	 */
	SHA_512_224("SHA-512/224", "SHA512/224", AlgorithmOIDs.MessageDigest.SHA512_224, null, 28),
	SHA_512_256("SHA-512/256", "SHA512/256", AlgorithmOIDs.MessageDigest.SHA512_256, null, 32),
	SHA3_224("SHA3-224", "SHA3-224", AlgorithmOIDs.MessageDigest.SHA3_224, "http://www.w3.org/2007/05/xmldsig-more#sha3-224", 28),
	SHA3_256("SHA3-256", "SHA3-256", AlgorithmOIDs.MessageDigest.SHA3_256, "http://www.w3.org/2007/05/xmldsig-more#sha3-256", 32),
	SHA3_384("SHA3-384", "SHA3-384", AlgorithmOIDs.MessageDigest.SHA3_384, "http://www.w3.org/2007/05/xmldsig-more#sha3-384", 48),
	SHA3_512("SHA3-512", "SHA3-512", AlgorithmOIDs.MessageDigest.SHA3_512, "http://www.w3.org/2007/05/xmldsig-more#sha3-512", 64),
	RIPEMD128("RIPEMD128", "RIPEMD128", AlgorithmOIDs.MessageDigest.RIPEMD128, null, 16),
	RIPEMD160("RIPEMD160", "RIPEMD160", AlgorithmOIDs.MessageDigest.RIPEMD160, "http://www.w3.org/2001/04/xmlenc#ripemd160", 20),
	RIPEMD256("RIPEMD256", "RIPEMD256", AlgorithmOIDs.MessageDigest.RIPEMD256, null, 32);

	private final String algorithmName;
	private final String signatureName;
	private final AlgorithmOIDs.MessageDigest oid;
	private final String uri;
	/**
	 * Length in bytes, used as the PSS salt length: SHA-384 gives a 48-byte salt.
	 */
	private final int digestLength;

	LP7MessageDigestAlgorithm(final String algorithmName, final String signatureName,
			final AlgorithmOIDs.MessageDigest oid, final String uri, final int digestLength) {
		this.algorithmName = algorithmName;
		this.signatureName = signatureName;
		this.oid = oid;
		this.uri = uri;
		this.digestLength = digestLength;
	}

	/**
	 * The JCA standard name, as MessageDigest.getInstance takes it.
	 */
	public String getAlgorithmName() {
		return algorithmName;
	}

	public String getAlgorithmOID() {
		// Delegates to the AlgorithmOIDs constant, so each dotted OID string is written in one
		// place.
		return oid.getOID();
	}

	/**
	 * Package-private: LP7AlgoUtils appends "with" and a key part to it, e.g. "SHA3-256withECDSA".
	 */
	String getSignatureName() {
		return signatureName;
	}

	String getURI() {
		return uri;
	}

	int getDigestLength() {
		return digestLength;
	}

}
