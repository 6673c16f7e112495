/*
 * Static guard methods that each throw SecurityException when one piece of RSASSA-PSS signature
 * parameters is missing or outside an accepted set, and return normally otherwise. One private
 * lookup table, keyed by digest algorithm OID, backs both digest support checks and the minimum
 * salt length check, so adding a digest to it makes that digest both accepted and bounded. The
 * table is filled once in the static initializer and is only read afterwards.
 * ValidateSignatureOperator calls these guards from the outer container inward, because each later
 * check reads fields of an object that an earlier check proved non-null.
 */
package com.tordafen.lpsam.operators.signature;

import com.tordafen.commons.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

public final class AlgorithmParametersCheckingUtils {

    private AlgorithmParametersCheckingUtils(){
        // Utility class, not instantiable
    }

    // Salt length for PSS is 32 bytes for SHA256

    // Key is message digest algorithm oid
    // Value is the expected salt length for PSS
    // Same as digest size
    private static final Map<String, Integer> PSS_SALT_LENGTH = new HashMap<String, Integer>();
    static {
        // Each value is the minimum salt length, in bytes, that checkPSSSaltLength accepts for
        // that digest. An OID absent from this map fails the salt check and both NameSupported
        // checks.
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.4",  28); // sha224
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.1",  32); // sha256
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.2",  48); // sha384
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.3",  64); // sha512

        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.5",  28); // sha512-224
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.6",  32); // sha512-256
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.7",  28); // sha3-224
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.8",  32); // sha3-256

        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.9",  48); // sha3-384
        PSS_SALT_LENGTH.put("2.16.840.1.101.3.4.2.10", 64); // sha3-512
    }


    /**
     * Rejects only a null container. A non-null container whose PSS parameters are null passes
     * here and is caught by checkPSSParameters.
     */
    public static void checkAlgorithmParameters(SignatureAlgorithmParameters signatureAlgorithmParameters){
        if (signatureAlgorithmParameters == null){
            throw new SecurityException("This application cannot use default values for Algorithm Parameters (SHA1 is forbidden)");
        }
    }

    public static void checkPSSParameters(PSSParameters pssParameters){
        if (pssParameters == null){
            throw new SecurityException("This application cannot use default values for PSS Parameters (SHA1 is forbidden)");
        }
    }

    /**
     * A null or empty OID gets a "must be specified" message, and any other value except the one
     * accepted OID gets "not supported", so the two messages tell a missing value from a wrong
     * one.
     */
    public static void checkMaskGenerationFunctionOid(String mgfOid){
        if (ValidationUtils.isStringNullOrEmpty(mgfOid)){
            throw new SecurityException("Mask Generation Function OID must be specified");
        }

        if (!"1.2.840.113549.1.1.8".equals(mgfOid)){ // MGF1
            throw new SecurityException("Mask Generation Function is not supported: " + mgfOid);
        }
    }

    public static void checkMessageDigestAlgorithmOidPresence(String messageDigestAlgorithmOid){
        if (ValidationUtils.isStringNullOrEmpty(messageDigestAlgorithmOid)){
            throw new SecurityException("Message Digest Algorithm OID must be specified");
        }
    }

    /**
     * Two independent conditions apply: the name must be non-empty and the OID must be a key of
     * the salt table. The name is tested first, and either failure throws with the OID in the
     * message.
     */
    public static void checkMessageDigestAlgorithmNameSupported(String messageDigestAlgorithmOid, String name){
        //  Make sure that the algorithm is supported
        //  and its salt length is known
        if (ValidationUtils.isStringNullOrEmpty(name)){
            throw new SecurityException("Message Digest Algorithm OID is not supported:" + messageDigestAlgorithmOid);
        }

        if (!PSS_SALT_LENGTH.containsKey(messageDigestAlgorithmOid)){
            throw new SecurityException("Message Digest Algorithm OID is not supported: " + messageDigestAlgorithmOid);
        }
    }

    public static void checkMGFParameters(MGFParameters mgfParameters){
        if (mgfParameters == null){
            throw new SecurityException("Mask Generation Function Parameters must be specified");
        }
    }

    public static void checkMGF1Parameters(MGF1Parameters mgf1Parameters){
        if (mgf1Parameters == null){
            throw new SecurityException("Mask Generation Function MGF1 Parameters must be specified");
        }
    }

    public static void checkMGFDigestAlgorithmOidPresence(String digestAlgorithmOid){
        // DigestAlgorithmOid must be present because it must be validated
        if (ValidationUtils.isStringNullOrEmpty(digestAlgorithmOid)){
            throw new SecurityException("MGF1 Message Digest Algorithm OID must be specified");
        }
    }

    /**
     * Same two conditions as checkMessageDigestAlgorithmNameSupported, applied to the MGF1 digest.
     * Only the first message mentions MGF1.
     */
    public static void checkMGFDigestAlgorithmNameSupported(String digestAlgorithmOid, String name){
        //  Make sure that the algorithm is supported
        //  and its salt length is known
        if (ValidationUtils.isStringNullOrEmpty(name)){
            throw new SecurityException("MGF1 Message Digest Algorithm OID is not supported:" + digestAlgorithmOid);
        }

        if (!PSS_SALT_LENGTH.containsKey(digestAlgorithmOid)){
            throw new SecurityException("Message Digest Algorithm OID is not supported: " + digestAlgorithmOid);
        }
    }

    /**
     * Example: the SHA-256 OID maps to 32, so saltLength 20 throws "Salt length is invalid : 20
     * less than 32", while 32 or 48 pass. There is no upper bound, and a negative length is below
     * every table value.
     */
    public static void checkPSSSaltLength(int saltLength, String messageDigestAlgorithmOid){
        // Every message digest has an expected length
        // allow only if salt length is >= expected length

        Integer minSaltLength = PSS_SALT_LENGTH.get(messageDigestAlgorithmOid);
        // A null OID also lands here, because the map holds no null key.
        if (minSaltLength == null){
            throw new SecurityException("Unknown Message Digest Algorithm for PSS");
        }

        if (saltLength < minSaltLength) {
            throw new SecurityException("Salt length is invalid : " + saltLength + " less than " + minSaltLength);
        }
    }

    /**
     * Only the value 1 passes. An unset int field, which is 0, and every other value throw.
     */
    public static void checkTrailerField(int trailerField){
        if (trailerField != 1){
            throw new SecurityException("Trailer field must be 1");
        }
    }

}
