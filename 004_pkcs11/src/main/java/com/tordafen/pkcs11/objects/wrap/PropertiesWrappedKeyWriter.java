/*
 * Serialises a WrappedKey into the properties text that PropertiesWrappedKeyReader parses: the key
 * data goes under KEY as Base64, and the template's attributes go under their PKCS#11 names.
 * Attributes shared by every key are written first, then private-key or secret-key attributes
 * depending on the key's class, and optional values that come back null are left out entirely. Any
 * failure while building or saving the properties is rethrown as an IOException.
 */
package com.tordafen.pkcs11.objects.wrap;

import static com.tordafen.fileutils.codecs.BinaryCodecs.HEX;
import static com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor.getBooleanObject;
import static com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor.getByteArrayHexString;
import static com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor.getDateTime;
import static com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor.requireByteArray;
import static com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor.requireCharArray;
import static com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor.requireLongObject;
import static com.tordafen.pkcs11.objects.wrap.PropertiesWrappedKeyFormat.*;

import com.tordafen.fileutils.PropertiesUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.fileutils.io.OutputDestination;

import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.SecretKey;

import java.io.IOException;
import java.util.Properties;

/**
 * A {@link WrappedKeyWriter} that uses PKCS#11 and an internal {@link Properties} format.
 */
public class PropertiesWrappedKeyWriter implements WrappedKeyWriter {

    @Override
    public void write(final WrappedKey wrappedKey, final OutputDestination destination)
            throws IOException {

        try {

            // Step 1. Initialize collection of values
            String keyValue = BinaryCodecs.BASE64.encode(wrappedKey.getData());
            // The key supplies every attribute written below; when the WrappedKey comes from
            // Wrapping.wrap, this is the key that was wrapped.
            Key key = wrappedKey.getKey();
            Properties properties = new Properties();
            // KEY is set first and unconditionally, since the reader refuses input without it.
            properties.setProperty(KEY, keyValue);

            // Step 2. Populate the defaults attributes
            setPropertySafe(properties, CKA_TOKEN, getBooleanObject(key.getToken()));
            setPropertySafe(properties, CKA_PRIVATE, getBooleanObject(key.getPrivate()));
            setPropertySafe(properties, CKA_MODIFIABLE, getBooleanObject(key.getModifiable()));
            // Label, key type and id go through the require* extractors and setProperty directly,
            // since the reader demands the label and id and needs the key type; the label's char
            // array becomes plain text.
            properties.setProperty(CKA_LABEL, String.valueOf(requireCharArray(key.getLabel())));
            // The type is written as its name from Key.getKeyTypeName, which the reader maps back
            // to a key class through KeyAlgorithms.
            properties.setProperty(CKA_KEY_TYPE, Key.getKeyTypeName(requireLongObject(key.getKeyType())));
            // Id bytes are written as hex text, two digits per byte, matching the reader's HEX
            // decode.
            properties.setProperty(CKA_ID, HEX.encode(requireByteArray(key.getId())));
            setPropertySafe(properties, CKA_START_DATE, getDateTime(key.getStartDate()));
            setPropertySafe(properties, CKA_END_DATE, getDateTime(key.getEndDate()));
            setPropertySafe(properties, CKA_DERIVE, getBooleanObject(key.getDerive()));

            // Step 3. Populate the secure attributes
            if (key instanceof PrivateKey) {
                // The private-key attributes written here are exactly the ones the reader's
                // private-key path looks up.
                PrivateKey nativePrivateKey = (PrivateKey) key;
                setPropertySafe(properties, CKA_EXTRACTABLE, getBooleanObject(nativePrivateKey.getExtractable()));
                setPropertySafe(properties, CKA_SUBJECT, getByteArrayHexString(nativePrivateKey.getSubject()));
                setPropertySafe(properties, CKA_SECONDARY_AUTH, getBooleanObject(nativePrivateKey.getSecondaryAuth()));
                setPropertySafe(properties, CKA_DECRYPT, getBooleanObject(nativePrivateKey.getDecrypt()));
                setPropertySafe(properties, CKA_SIGN, getBooleanObject(nativePrivateKey.getSign()));
                setPropertySafe(properties, CKA_SIGN_RECOVER, getBooleanObject(nativePrivateKey.getSignRecover()));
                setPropertySafe(properties, CKA_UNWRAP, getBooleanObject(nativePrivateKey.getUnwrap()));
                setPropertySafe(properties, CKA_WRAP_WITH_TRUSTED, getBooleanObject(nativePrivateKey.getWrapWithTrusted()));
                setPropertySafe(properties, CKA_ALWAYS_AUTHENTICATE, getBooleanObject(nativePrivateKey.getAlwaysAuthenticate()));

            } else if (key instanceof SecretKey) {
                // The secret-key attributes written here are exactly the ones the reader's
                // secret-key path looks up.
                SecretKey nativeSecretKey = (SecretKey) key;
                setPropertySafe(properties, CKA_EXTRACTABLE, getBooleanObject(nativeSecretKey.getExtractable()));
                setPropertySafe(properties, CKA_ENCRYPT, getBooleanObject(nativeSecretKey.getEncrypt()));
                setPropertySafe(properties, CKA_DECRYPT, getBooleanObject(nativeSecretKey.getDecrypt()));
                setPropertySafe(properties, CKA_SIGN, getBooleanObject(nativeSecretKey.getSign()));
                setPropertySafe(properties, CKA_VERIFY, getBooleanObject(nativeSecretKey.getVerify()));
                setPropertySafe(properties, CKA_WRAP, getBooleanObject(nativeSecretKey.getWrap()));
                setPropertySafe(properties, CKA_UNWRAP, getBooleanObject(nativeSecretKey.getUnwrap()));
                setPropertySafe(properties, CKA_CHECK_VALUE, getByteArrayHexString(nativeSecretKey.getCheckValue()));
                setPropertySafe(properties, CKA_WRAP_WITH_TRUSTED, getBooleanObject(nativeSecretKey.getWrapWithTrusted()));
                setPropertySafe(properties, CKA_TRUSTED, getBooleanObject(nativeSecretKey.getTrusted()));
            }

            // Sensitive is not written, because the reader sets it to true by itself. The class's
            // simple name is passed to PropertiesUtils.save along with the destination.
            PropertiesUtils.save(properties, getClass().getSimpleName(), destination);

        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Skips null values, so an attribute the key does not carry produces no entry, which the
     * reader treats as absent; other values are stored through toString, so a Boolean becomes
     * "true" or "false".
     */
    private void setPropertySafe(Properties properties, String key, Object value) {
        if (value != null) {
            properties.setProperty(key, value.toString());
        }
    }
}
