package com.tordafen.pkcs11.provider.signatures;

import com.tordafen.commons.algorithm.LP7AlgoUtils;

import java.security.Key;

/**
 * Utilities for Signature implementations which fetch the algorithm name from key and digest algorithm.
 */
public final class SignatureAlgorithmUtils {

    private SignatureAlgorithmUtils() {
    }

    /**
     * Creates a signature algorithm name from the key and digest algorithm.
     *
     * @param key used by algorithm, i.e. RSA, DSA, etc.
     * @param digestAlgorithmName Name of the algorithm, i.e. SHA1, MD5, etc.
     *
     * @return algorithm name, i.e. SHA1withRSA, etc.
     */
    public static String createSignatureAlgorithmName(Key key, String digestAlgorithmName) {
        // The digest name is mapped to an OID, then combined with the key's algorithm. For
        // example, SHA1 with an RSA key gives SHA1withRSA.
        String digestAlgorithmOID = LP7AlgoUtils.getAlgorithmOID(digestAlgorithmName);
        return LP7AlgoUtils.getAlgorithmName(digestAlgorithmOID, key);
    }

}
