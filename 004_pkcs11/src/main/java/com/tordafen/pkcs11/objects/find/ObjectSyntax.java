/*
 * Builds the string patterns that name token objects in a find expression: a lowercase kind code
 * such as "pu", an optional spec in parentheses, and an id after ":". The pattern constants below
 * are composed once at class load from the kind codes through createObjectWithSpecPattern, so
 * RSA_PUBLIC_KEY is "pu(RSA)". The concatenate methods then append an id, given either as text or
 * as bytes hex-encoded through BinaryCodecs.HEX. Every method only joins strings and does not
 * check or escape its input.
 */
package com.tordafen.pkcs11.objects.find;

import com.tordafen.fileutils.codecs.BinaryCodecs;

/**
 * Syntax of Object Expression
 * <p>
 * <pre>
 * [
 *     PU;[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     PU(RSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     PU(DSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]
 *     PU(ECDSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *
 *     PR(RSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     PR(RSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     PR(ECDSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     PR(ECDSA);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *
 *     SE(AES);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     SE(DES);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     SE(DES2);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     SE(DES3);[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *
 *     CE;[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     DA;[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 *     *;[ID:&lt;id&gt; | #&lt;label&gt; | ID:&lt;id&gt;#&lt;label&gt;;[...]]
 * ]
 * </pre>
 */
public final class ObjectSyntax {
    /**
     * Kind codes are lowercase, so built patterns read "pu(RSA)" rather than the uppercase forms
     * shown in the syntax above.
     */
    public static final String PUBLIC_KEY = "pu";
    public static final String PRIVATE_KEY = "pr";
    public static final String SECRET_KEY = "se";
    public static final String CERTIFICATE = "ce";
    public static final String DATA = "da";
    public static final String GENERIC = "*";

    /**
     * Separates successive object patterns in one expression, as in the ";[...]" repetition of the
     * syntax.
     */
    public static final String OBJECT_SEPARATOR = ";";

    public static final String OPENING_SPEC = "(";
    public static final String CLOSING_SPEC = ")";
    public static final String SPEC_SEPARATOR = "|";
    /**
     * A bare pipe is regex alternation of two empty patterns, so splitting on SPEC_SEPARATOR
     * itself would split between every character; the backslash makes it a literal pipe.
     */
    public static final String SPEC_SEPARATOR_REGEX = "\\" + SPEC_SEPARATOR;
    public static final String ID_SEPARATOR = ":";
    public static final String LABEL_SEPARATOR = "#";

    private ObjectSyntax() {
        super();
    }

    /**
     * These run during static initialization in textual order, but they only read compile-time
     * constant strings, so placing them after the constructor does not matter; DH_PUBLIC_KEY, for
     * example, is "pu(DH)".
     */
    public static final String RSA_PUBLIC_KEY = createObjectWithSpecPattern(PUBLIC_KEY, "RSA");
    public static final String DSA_PUBLIC_KEY = createObjectWithSpecPattern(PUBLIC_KEY, "DSA");
    public static final String ECDSA_PUBLIC_KEY = createObjectWithSpecPattern(PUBLIC_KEY, "ECDSA");
    public static final String DH_PUBLIC_KEY = createObjectWithSpecPattern(PUBLIC_KEY, "DH");

    public static final String RSA_PRIVATE_KEY = createObjectWithSpecPattern(PRIVATE_KEY, "RSA");
    public static final String DSA_PRIVATE_KEY = createObjectWithSpecPattern(PRIVATE_KEY, "DSA");
    public static final String ECDSA_PRIVATE_KEY = createObjectWithSpecPattern(PRIVATE_KEY, "ECDSA");
    public static final String DH_PRIVATE_KEY = createObjectWithSpecPattern(PRIVATE_KEY, "DH");

    public static final String AES_SECRET_KEY = createObjectWithSpecPattern(SECRET_KEY, "AES");
    public static final String DES_SECRET_KEY = createObjectWithSpecPattern(SECRET_KEY, "DES");
    public static final String DES2_SECRET_KEY = createObjectWithSpecPattern(SECRET_KEY, "DES2");
    public static final String DES3_SECRET_KEY = createObjectWithSpecPattern(SECRET_KEY, "DES3");

    /**
     * Hex-encodes the id bytes and delegates to the text variant, so pattern "pu(RSA)" with one id
     * byte gives "pu(RSA):" followed by that byte's hex text.
     */
    public static String concatenateObjectSpecPatternWithBinaryId(final String objectSpecPattern, final byte[] id) {
        return concatenateObjectSpecPatternWithId(objectSpecPattern, BinaryCodecs.HEX.encode(id));
    }

    /**
     * Joins with ID_SEPARATOR only; an empty id gives a pattern ending in ":", such as "pu(RSA):".
     */
    public static String concatenateObjectSpecPatternWithId(final String objectSpecPattern, final String id) {
        return objectSpecPattern + ID_SEPARATOR + id;
    }

    public static String concatenateObjectPatternWithSpecPatternAndId(final String objectPattern,
            final String specPattern, final byte[] id) {
        return concatenateObjectPatternWithSpecPatternAndId(objectPattern, specPattern, BinaryCodecs.HEX.encode(id));
    }

    /**
     * Takes the kind code and an already built spec pattern separately, so "se" + "(AES)" with id
     * "01" gives "se(AES):01".
     */
    public static String concatenateObjectPatternWithSpecPatternAndId(final String objectPattern,
            final String specPattern, final String id) {
        return objectPattern + specPattern + ID_SEPARATOR + id;
    }

    public static String concatenateObjectPatternWithSpecPattern(final String objectPattern, final String specPattern) {
        return objectPattern + specPattern;
    }

    /**
     * Wraps spec in parentheses and appends it to the kind code, so ("pr", "ECDSA") gives
     * "pr(ECDSA)".
     */
    public static String createObjectWithSpecPattern(final String objectPattern, final String spec) {
        return objectPattern + createSpecPattern(spec);
    }

    public static String createSpecPattern(final String spec) {
        return OPENING_SPEC + spec + CLOSING_SPEC;
    }
}
