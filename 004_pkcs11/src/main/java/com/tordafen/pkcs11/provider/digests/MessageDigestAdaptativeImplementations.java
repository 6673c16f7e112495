/*
 * Holds two static tables that map a digest algorithm name to an implementing class name, and
 * hands out a copy of one of them chosen by DigestImplementationType. The EXTERNAL table is filled
 * from the shared commons digest lists. The INTERNAL table points each name at a token-backed
 * TokenMessageDigest subclass. Both tables are built once in the static initializer, before any
 * call to getImplementations can read them.
 */
package com.tordafen.pkcs11.provider.digests;

import com.tordafen.commons.provider.Implementations;
import com.tordafen.commons.provider.digests.MessageDigestImplementations;
import com.tordafen.pkcs11.provider.DigestImplementationType;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class MessageDigestAdaptativeImplementations {

    private MessageDigestAdaptativeImplementations() {

    }

    /**
     * LinkedHashMap keeps entries in insertion order, so the four commons groups appear in the
     * order they are added; a name repeated in a later group replaces the earlier class but keeps
     * its first position.
     */
    private static final Map<String, String> IMPLEMENTATIONS_EXTERNAL = new LinkedHashMap<String, String>();
    private static final Map<String, String> IMPLEMENTATIONS_INTERNAL = new LinkedHashMap<String, String>();
    private static final EnumMap<DigestImplementationType, Map<String, String>> IMPLEMENTATIONS = new EnumMap<DigestImplementationType, Map<String, String>>(
            DigestImplementationType.class);

    static {

        IMPLEMENTATIONS_EXTERNAL.putAll(MessageDigestImplementations.getMDImplementations());
        IMPLEMENTATIONS_EXTERNAL.putAll(MessageDigestImplementations.getSHA1And2Implementations());
        IMPLEMENTATIONS_EXTERNAL.putAll(MessageDigestImplementations.getSHA2TruncatedImplementations());
        IMPLEMENTATIONS_EXTERNAL.putAll(MessageDigestImplementations.getSHA3Implementations());

        IMPLEMENTATIONS_INTERNAL.put("MD2", MD2TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("MD5", MD5TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA-1", SHA1TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA-224", SHA224TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA-256", SHA256TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA-384", SHA384TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA-512", SHA512TokenMessageDigest.class.getName());

        IMPLEMENTATIONS_INTERNAL.put("SHA-512/224", SHA512224TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA-512/256", SHA512256TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA3-224", SHA3224TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA3-256", SHA3256TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA3-384", SHA3384TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("SHA3-512", SHA3512TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("RIPEMD128", RIPEMD128TokenMessageDigest.class.getName());
        IMPLEMENTATIONS_INTERNAL.put("RIPEMD160", RIPEMD160TokenMessageDigest.class.getName());

        IMPLEMENTATIONS.put(DigestImplementationType.INTERNAL, IMPLEMENTATIONS_INTERNAL);
        IMPLEMENTATIONS.put(DigestImplementationType.EXTERNAL, IMPLEMENTATIONS_EXTERNAL);
    }

    /**
     * Builds a new Implementations object on each call and fills it from the chosen table, so
     * callers never receive the static map itself; EnumMap.get yields null for a type that has no
     * table.
     */
    public static final Implementations getImplementations(DigestImplementationType digestImplementationType) {

        Implementations implementations = new Implementations();

        implementations.putAll(IMPLEMENTATIONS.get(digestImplementationType));

        return implementations;
    }

}
