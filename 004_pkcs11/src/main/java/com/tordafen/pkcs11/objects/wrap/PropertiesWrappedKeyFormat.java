/*
 * Holds the property names shared by the wrapped-key reader and writer, so the text one writes
 * uses the same keys the other looks up. KEY names the Base64 key data, and the other names carry
 * PKCS#11 key attributes, each stored under the attribute's own name.
 */
package com.tordafen.pkcs11.objects.wrap;

/**
 * Define the properties format for {@link WrappedKey}.
 */
public final class PropertiesWrappedKeyFormat {

    /**
     * Entry for the wrapped key bytes, stored as Base64 text; the reader fails if it is absent.
     */
    public static final String KEY = "key";
    public static final String CKA_TOKEN = "CKA_TOKEN";
    public static final String CKA_PRIVATE = "CKA_PRIVATE";
    public static final String CKA_MODIFIABLE = "CKA_MODIFIABLE";
    public static final String CKA_LABEL = "CKA_LABEL";
    public static final String CKA_KEY_TYPE = "CKA_KEY_TYPE";
    public static final String CKA_ID = "CKA_ID";
    public static final String CKA_START_DATE = "CKA_START_DATE";
    public static final String CKA_END_DATE = "CKA_END_DATE";
    public static final String CKA_DERIVE = "CKA_DERIVE";
    public static final String CKA_LOCAL = "CKA_LOCAL";
    public static final String CKA_EXTRACTABLE = "CKA_EXTRACTABLE";
    public static final String CKA_SUBJECT = "CKA_SUBJECT";
    public static final String CKA_SECONDARY_AUTH = "CKA_SECONDARY_AUTH";
    public static final String CKA_ENCRYPT = "CKA_ENCRYPT";
    public static final String CKA_DECRYPT = "CKA_DECRYPT";
    public static final String CKA_SIGN = "CKA_SIGN";
    public static final String CKA_VERIFY = "CKA_VERIFY";
    public static final String CKA_SIGN_RECOVER = "CKA_SIGN_RECOVER";
    public static final String CKA_WRAP = "CKA_WRAP";
    public static final String CKA_UNWRAP = "CKA_UNWRAP";
    public static final String CKA_CHECK_VALUE = "CKA_CHECK_VALUE";
    public static final String CKA_WRAP_WITH_TRUSTED = "CKA_WRAP_WITH_TRUSTED";
    public static final String CKA_ALWAYS_AUTHENTICATE = "CKA_ALWAYS_AUTHENTICATE";
    public static final String CKA_TRUSTED = "CKA_TRUSTED";

    /**
     * Private so the class only serves as a holder of constants and is never instantiated.
     */
    private PropertiesWrappedKeyFormat() {
    }

}
