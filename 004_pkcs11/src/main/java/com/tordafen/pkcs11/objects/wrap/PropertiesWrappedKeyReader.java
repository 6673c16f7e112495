/*
 * Rebuilds a WrappedKey from properties text: read loads the entries, picks a key class from
 * CKA_KEY_TYPE, creates an empty template of that class and fills it with attributes, then decodes
 * the Base64 key bytes. Attributes shared by every key go through defineKeyAttributes, then
 * private-key or secret-key attributes are added depending on the template's class, and both of
 * those paths mark the template sensitive. Optional entries are skipped when absent, while the key
 * type, label, id and key data must be present. Any failure surfaces as an IOException wrapping
 * the cause.
 */
package com.tordafen.pkcs11.objects.wrap;

import static com.tordafen.pkcs11.objects.wrap.PropertiesWrappedKeyFormat.*;

import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.fileutils.io.InputSource;
import com.tordafen.pkcs11.key.KeyAlgorithms;

import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.util.Date;
import java.util.Properties;

/**
 * A {@link WrappedKeyReader} that uses PKCS#11 and an internal {@link Properties} format.
 */
public class PropertiesWrappedKeyReader implements WrappedKeyReader {

    @Override
    public WrappedKey read(InputSource source) throws IOException {
        WrappedKey wrapped = null;
        try {

            // Step 1. Read the properties
            Properties properties = PropertiesUtils.load(source);

            // Step 2. Create a new secure key
            String keyType = requireValue(properties, CKA_KEY_TYPE);
            // Maps the type name to a template class; a name KeyAlgorithms does not know yields
            // null, which is reported as InvalidKeyException and, through the catch below, as an
            // IOException.
            Class<? extends Key> keyClass = KeyAlgorithms.getSensitiveKeyType(keyType);
            if (keyClass == null) {
                throw new InvalidKeyException("Unknown key type " + keyType);
            }
            // Reflection requires the chosen class to have a no-argument constructor; any
            // reflective failure ends in the catch below.
            Key template = keyClass.getDeclaredConstructor().newInstance();

            // Step 3. Populate the defaults attributes
            defineKeyAttributes(properties, template);

            // Step 4. Populate the secure attributes
            if (template instanceof PrivateKey) {
                PrivateKey privateKey = (PrivateKey) template;
                definePrivateKeyAttributes(properties, privateKey);
            } else if (template instanceof SecretKey) {
                SecretKey secretKey = (SecretKey) template;
                defineSecretKeyAttributes(properties, secretKey);
            }

            // Step 5. Read the key data
            String keyValue = requireValue(properties, KEY);
            // The key data is Base64 text, the same encoding the writer uses for KEY.
            byte[] data = BinaryCodecs.BASE64.decode(keyValue);
            // The template carries the attributes handed to the token's unwrap call together with
            // the data when Unwrapping processes this result.
            wrapped = new WrappedKey(data, template);

        } catch (Exception e) {
            // Every failure, including a missing entry's IllegalArgumentException or a reflective
            // error, is rethrown as IOException with the cause's message, which may be null.
            throw new IOException(e.getMessage(), e);
        }

        return wrapped;
    }

    /**
     * Applies the attributes every key type shares. Label and id are mandatory and throw if
     * missing; token, private, modifiable, the two dates and derive are only set when present, so
     * an absent entry leaves that template attribute as it was.
     */
    private void defineKeyAttributes(Properties properties, Key template) {

        Boolean tokenValue = readBooleanValue(properties, CKA_TOKEN);
        if (tokenValue != null) {
            template.getToken().setBooleanValue(tokenValue);
        }
        Boolean privateValue = readBooleanValue(properties, CKA_PRIVATE);
        if (privateValue != null) {
            template.getPrivate().setBooleanValue(privateValue);
        }
        Boolean modifiableValue = readBooleanValue(properties, CKA_MODIFIABLE);
        if (modifiableValue != null) {
            template.getModifiable().setBooleanValue(modifiableValue);
        }
        template.getLabel().setCharArrayValue(requireCharArrayValue(properties, CKA_LABEL));
        // CKA_ID is hex text, so "0a1b" becomes the two bytes 0x0a and 0x1b.
        template.getId().setByteArrayValue(requireByteArrayFromHexValue(properties, CKA_ID));

        // Dates are stored as a number taken as milliseconds since the epoch, as
        // java.util.Date(long) expects; "1000" gives a Date one second after the epoch.
        Date startDateValue = readDate(properties, CKA_START_DATE);
        if (startDateValue != null) {
            template.getStartDate().setDateValue(startDateValue);
        }

        Date endDateValue = readDate(properties, CKA_END_DATE);
        if (endDateValue != null) {
            template.getEndDate().setDateValue(endDateValue);
        }

        Boolean deriveValue = readBooleanValue(properties, CKA_DERIVE);
        if (deriveValue != null) {
            template.getDerive().setBooleanValue(deriveValue);
        }
    }

    /**
     * Adds the attributes specific to private keys; entries such as CKA_ENCRYPT, CKA_VERIFY,
     * CKA_WRAP, CKA_CHECK_VALUE and CKA_TRUSTED are not read on this path even if present.
     */
    private void definePrivateKeyAttributes(Properties properties, PrivateKey privateKey) {

        Boolean extractableValue = readBooleanValue(properties, CKA_EXTRACTABLE);
        if (extractableValue != null) {
            privateKey.getExtractable().setBooleanValue(extractableValue);
        }
        // The subject is optional hex text and stays unset when the entry is missing.
        byte[] subjectValue = readByteArrayFromHexValue(properties, CKA_SUBJECT);
        if (subjectValue != null) {
            privateKey.getSubject().setByteArrayValue(subjectValue);
        }
        Boolean secondaryAuthValue = readBooleanValue(properties, CKA_SECONDARY_AUTH);
        if (secondaryAuthValue != null) {
            privateKey.getSecondaryAuth().setBooleanValue(secondaryAuthValue);
        }

        Boolean decryptValue = readBooleanValue(properties, CKA_DECRYPT);
        if (decryptValue != null) {
            privateKey.getDecrypt().setBooleanValue(decryptValue);
        }
        Boolean signValue = readBooleanValue(properties, CKA_SIGN);
        if (signValue != null) {
            privateKey.getSign().setBooleanValue(signValue);
        }
        Boolean signRecoverValue = readBooleanValue(properties, CKA_SIGN_RECOVER);
        if (signRecoverValue != null) {
            privateKey.getSignRecover().setBooleanValue(signRecoverValue);
        }
        Boolean unwrapValue = readBooleanValue(properties, CKA_UNWRAP);
        if (unwrapValue != null) {
            privateKey.getUnwrap().setBooleanValue(unwrapValue);
        }

        Boolean wrapWithTrustedValue = readBooleanValue(properties, CKA_WRAP_WITH_TRUSTED);
        if (wrapWithTrustedValue != null) {
            privateKey.getWrapWithTrusted().setBooleanValue(wrapWithTrustedValue);
        }
        Boolean alwaysAuthenticateValue = readBooleanValue(properties, CKA_ALWAYS_AUTHENTICATE);
        if (alwaysAuthenticateValue != null) {
            privateKey.getAlwaysAuthenticate().setBooleanValue(alwaysAuthenticateValue);
        }

        // Sensitive is always set to true, whatever the properties contain, because the format has
        // no entry for it.
        privateKey.getSensitive().setBooleanValue(true);

    }

    /**
     * Adds the attributes specific to secret keys; CKA_SUBJECT, CKA_SECONDARY_AUTH,
     * CKA_SIGN_RECOVER and CKA_ALWAYS_AUTHENTICATE are not read on this path.
     */
    private void defineSecretKeyAttributes(Properties properties, SecretKey secretKey) {

        Boolean extractableValue = readBooleanValue(properties, CKA_EXTRACTABLE);
        if (extractableValue != null) {
            secretKey.getExtractable().setBooleanValue(extractableValue);
        }
        Boolean encryptValue = readBooleanValue(properties, CKA_ENCRYPT);
        if (encryptValue != null) {
            secretKey.getEncrypt().setBooleanValue(encryptValue);
        }
        Boolean decryptValue = readBooleanValue(properties, CKA_DECRYPT);
        if (decryptValue != null) {
            secretKey.getDecrypt().setBooleanValue(decryptValue);
        }
        Boolean signValue = readBooleanValue(properties, CKA_SIGN);
        if (signValue != null) {
            secretKey.getSign().setBooleanValue(signValue);
        }
        Boolean verifyValue = readBooleanValue(properties, CKA_VERIFY);
        if (verifyValue != null) {
            secretKey.getVerify().setBooleanValue(verifyValue);
        }
        Boolean wrapValue = readBooleanValue(properties, CKA_WRAP);
        if (wrapValue != null) {
            secretKey.getWrap().setBooleanValue(wrapValue);
        }
        Boolean unwrapValue = readBooleanValue(properties, CKA_UNWRAP);
        if (unwrapValue != null) {
            secretKey.getUnwrap().setBooleanValue(unwrapValue);
        }

        // The check value is optional hex text, set only when present.
        byte[] checkValueValue = readByteArrayFromHexValue(properties, CKA_CHECK_VALUE);
        if (checkValueValue != null) {
            secretKey.getCheckValue().setByteArrayValue(checkValueValue);
        }

        Boolean wrapWithTrustedValue = readBooleanValue(properties, CKA_WRAP_WITH_TRUSTED);
        if (wrapWithTrustedValue != null) {
            secretKey.getWrapWithTrusted().setBooleanValue(wrapWithTrustedValue);
        }

        Boolean trustedValue = readBooleanValue(properties, CKA_TRUSTED);
        if (trustedValue != null) {
            secretKey.getTrusted().setBooleanValue(trustedValue);
        }

        // As on the private-key path, sensitive is forced on regardless of input.
        secretKey.getSensitive().setBooleanValue(true);
    }

    /**
     * Returns null for a missing entry so callers can tell an absent attribute from a given one
     * and skip it.
     */
    private byte[] readByteArrayFromHexValue(Properties properties, String key) {
        String property = properties.getProperty(key);
        return property == null ? null : BinaryCodecs.HEX.decode(property);
    }

    private Date readDate(Properties properties, String key) {
        String property = properties.getProperty(key);
        // 0L is passed to ConversionUtils.getLong as its default value.
        return property == null ? null : new Date(ConversionUtils.getLong(property, 0L));
    }

    private Boolean readBooleanValue(Properties properties, String key) {
        String property = properties.getProperty(key);
        // Boolean.valueOf is true only for "true" in any letter case: "TRUE" gives true, while
        // "yes" or "1" give false, never null.
        return property == null ? null : Boolean.valueOf(property);
    }

    private char[] requireCharArrayValue(Properties properties, String key) {
        String value = requireValue(properties, key);
        // An empty entry yields an empty label rather than an error; only a missing one throws.
        return value.toCharArray();
    }

    private byte[] requireByteArrayFromHexValue(Properties properties, String key) {
        String value = requireValue(properties, key);
        return BinaryCodecs.HEX.decode(value);
    }

    /**
     * Shared by all mandatory reads: a missing entry throws IllegalArgumentException naming the
     * key, e.g. "Value CKA_LABEL is null!".
     */
    private String requireValue(Properties properties, String key) {
        String value = properties.getProperty(key);
        checkValueNotNull(key, value);
        return value;
    }

    private void checkValueNotNull(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Value " + name + " is null!");
        }
    }
}
