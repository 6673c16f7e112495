package com.tordafen.commons.algorithm;

/**
 * Object identifiers of the algorithms the project knows.
 */
public final class AlgorithmOIDs {

	private AlgorithmOIDs() {
	}

	/**
	 * Digest algorithm OIDs.
	 */
	public enum MessageDigest {
		MD2("1.2.840.113549.2.2"),
		MD4("1.2.840.113549.2.4"),
		MD5("1.2.840.113549.2.5"),
		SHA1("1.3.14.3.2.26"),
		SHA224("2.16.840.1.101.3.4.2.4"),
		SHA256("2.16.840.1.101.3.4.2.1"),
		SHA384("2.16.840.1.101.3.4.2.2"),
		SHA512("2.16.840.1.101.3.4.2.3"),
		SHA512_224("2.16.840.1.101.3.4.2.5"),
		SHA512_256("2.16.840.1.101.3.4.2.6"),
		SHA3_224("2.16.840.1.101.3.4.2.7"),
		SHA3_256("2.16.840.1.101.3.4.2.8"),
		SHA3_384("2.16.840.1.101.3.4.2.9"),
		SHA3_512("2.16.840.1.101.3.4.2.10"),
		RIPEMD128("1.3.36.3.2.2"),
		RIPEMD160("1.3.36.3.2.1"),
		RIPEMD256("1.3.36.3.2.3");

		/**
		 * The dotted OID with no "OID." prefix. isSupported matches it exactly, so a prefixed or
		 * padded form gives false.
		 */
		private final String oid;

		MessageDigest(final String oid) {
			this.oid = oid;
		}

		/**
		 * Package-private. Other packages read the OID through
		 * LP7MessageDigestAlgorithm.getAlgorithmOID.
		 */
		String getOID() {
			return oid;
		}

		/**
		 * True when the string is the dotted OID of one of these digests; a digest name gives false.
		 */
		public static boolean isSupported(final String oid) {
			// A null argument gives false, because equals on a stored OID returns false for null.
			for (final MessageDigest digest : values()) {
				if (digest.oid.equals(oid)) {
					return true;
				}
			}
			return false;
		}
	}

}
