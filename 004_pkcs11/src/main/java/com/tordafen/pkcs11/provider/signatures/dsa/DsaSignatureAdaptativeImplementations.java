/*
 * Maps each DSA signature algorithm name to the fully qualified class that implements it, with one
 * table per DigestImplementationType. Two name-to-class tables are filled in static blocks and
 * then registered in an EnumMap keyed by EXTERNAL and INTERNAL. The stored tables are private, and
 * getImplementations hands callers a fresh Implementations object filled from the chosen table.
 */
package com.tordafen.pkcs11.provider.signatures.dsa;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.pkcs11.provider.DigestImplementationType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DsaSignatureAdaptativeImplementations {

    /**
     * The private constructor means no instances are made, since every member is static.
     */
    private DsaSignatureAdaptativeImplementations() {
    }

    /**
     * Algorithm names for the EXTERNAL type mapped to class names. LinkedHashMap keeps the listed
     * order, so iteration and putAll follow it.
     */
    private static final Map<String, String> IMPLEMENTATIONS_EXTERNAL;
    static {
        IMPLEMENTATIONS_EXTERNAL = new LinkedHashMap<>();
        // NONEwithDSA appears only in this table, so the EXTERNAL table has ten entries and the
        // INTERNAL table has nine.
        IMPLEMENTATIONS_EXTERNAL.put("NONEwithDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.NoneDsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA1withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha1DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA224withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha224DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA256withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha256DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA384withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha384DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA512withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha512DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA3-224withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha3224DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA3-256withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha3256DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA3-384withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha3384DsaSignature");
        IMPLEMENTATIONS_EXTERNAL.put("SHA3-512withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.ExternalSha3512DsaSignature");
    }

    /**
     * The INTERNAL table has the same algorithm names as the EXTERNAL one minus NONEwithDSA, each
     * pointing at an InternalHashDsaSignature subclass that carries its own mechanism code.
     */
    private static final Map<String, String> IMPLEMENTATIONS_INTERNAL;
    static {
        IMPLEMENTATIONS_INTERNAL = new LinkedHashMap<>();
        IMPLEMENTATIONS_INTERNAL.put("SHA1withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha1DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA224withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha224DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA256withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha256DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA384withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha384DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA512withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha512DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA3-224withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha3224DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA3-256withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha3256DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA3-384withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha3384DsaSignature");
        IMPLEMENTATIONS_INTERNAL.put("SHA3-512withDSA",
                "com.tordafen.pkcs11.provider.signatures.dsa.InternalSha3512DsaSignature");
    }

    /**
     * This is the registry consulted by getImplementations. Its static block must stay below the
     * two table blocks: static initializers run in source order, and moving it up would store null
     * for both types.
     */
    private static final EnumMap<DigestImplementationType, Map<String, String>> IMPLEMENTATIONS;
    static {
        IMPLEMENTATIONS = new EnumMap<>(DigestImplementationType.class);
        IMPLEMENTATIONS.put(DigestImplementationType.EXTERNAL, IMPLEMENTATIONS_EXTERNAL);
        IMPLEMENTATIONS.put(DigestImplementationType.INTERNAL, IMPLEMENTATIONS_INTERNAL);
    }

    /**
     * Return the Provider defined implementations for the specified
     * implementation type.
     *
     * @param digestImplementationType the implementation type.
     *
     * @return a copy of the Provider implementations for that type
     */
    public static final Implementations getImplementations(
            DigestImplementationType digestImplementationType) {
        // A new object is built on every call, so callers never receive the static tables
        // themselves.
        Implementations implementationsCopy = new Implementations();
        // Entries are copied from the stored table, so adding or removing entries on the result
        // does not touch the static tables. Only EXTERNAL and INTERNAL are registered; for any
        // other key, including null, EnumMap.get returns null and that null is what putAll
        // receives.
        implementationsCopy.putAll(IMPLEMENTATIONS.get(digestImplementationType));
        return implementationsCopy;
    }
}
