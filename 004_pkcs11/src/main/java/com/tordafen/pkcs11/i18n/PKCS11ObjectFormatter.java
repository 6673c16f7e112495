/*
 * Turns PKCS#11 objects from the IAIK wrapper into readable text in two forms. The
 * createDescription overloads and createObjectDescription build one-line summaries from an
 * object's handle, id and label, filling message-format patterns from PKCS11Messages. getStrings
 * builds a detailed list of labelled lines by walking the object's type hierarchy from general to
 * specific: object, storage, then key, certificate or data, then key kind and finally algorithm.
 * Each level appends its own lines and hands off to the first matching deeper level, so the order
 * of lines follows that walk. Attribute values become text through PKCS11AttributeFormatter, and
 * no state is kept between calls.
 */
package com.tordafen.pkcs11.i18n;

import com.tordafen.pkcs11.provider.keys.TokenKeyPair;

import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.Certificate;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.DSAPrivateKey;
import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.MechanismArrayAttribute;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.objects.Storage;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Static class that provides methods to generate human readable outputs of PKCS#11 objects.
 */
public final class PKCS11ObjectFormatter {

    /**
     * Marker line placed before and after the allowed-mechanism list in getStringsKey, so that
     * block of variable length stands apart from the single-value lines around it; it appears only
     * when that list has at least one entry.
     */
    private static final String SECTION_SEPARATOR = "##########";

    /**
     * Private and empty so the class cannot be instantiated; every member is static and is called
     * through the class name.
     */
    private PKCS11ObjectFormatter() {
    }

    //  ------------------ Descriptions ------------------------------------------------------

    /**
     *
     * Provides a short description for a token key pair.
     *
     * @param tokenKeyPair Token key pair to be formatted.
     * @return Short description for the given token key pair.
     */
    public static String createDescription(TokenKeyPair tokenKeyPair) {
        // Labels are read from the raw IAIK keys held by the pair, so both native keys must be
        // present; a null from getNativePrivateKey or getNativePublicKey ends the call with a
        // NullPointerException before any text is built.
        String privateKeyLabel
                = PKCS11AttributeFormatter.getString(tokenKeyPair.getNativePrivateKey().getLabel());
        String publicKeyLabel
                = PKCS11AttributeFormatter.getString(tokenKeyPair.getNativePublicKey().getLabel());
        // Arguments fill the KeyPair.format pattern in this order: pair id, private key label,
        // public key label, so the pattern's placeholders must follow the same order.
        return PKCS11Messages.getFormattedMessage("KeyPair.format",
                tokenKeyPair.getId(), privateKeyLabel, publicKeyLabel);
    }

    /**
     *
     * Provides a short description for a PKCS#11 object.
     *
     * @param nativeObject Native PKCS#11 object to be formatted.
     * @return Short description for the given native PKCS#11 object.
     */
    public static String createObjectDescription(iaik.pkcs.pkcs11.objects.Object nativeObject) {
        // The handle prefix is always present, so an object with handle 17 and no details still
        // reads as "17 => " followed by its type label and a space.
        String handle = nativeObject.getObjectHandle() + " => ";
        // The message key is the runtime class's simple name, so an RSAPrivateKey instance is
        // looked up under "RSAPrivateKey" and a subclass is looked up under its own simple name,
        // not its parent's.
        String mainLabel = PKCS11Messages.getMessage(nativeObject.getClass().getSimpleName());

        String objectDetails = null;
        // The casts select the matching createDescription overload, because Java picks overloads
        // from the static type at compile time. Branches are tried in order and the first match
        // wins; certificates other than X509PublicKeyCertificate, and objects that are neither
        // keys nor Data, fall through to the empty branch.
        if (nativeObject instanceof Key) {
            objectDetails = createDescription((Key) nativeObject);
        } else if (nativeObject instanceof X509PublicKeyCertificate) {
            objectDetails = createDescription((X509PublicKeyCertificate) nativeObject);
        } else if (nativeObject instanceof Data) {
            objectDetails = createDescription((Data) nativeObject);
        } else {
            // An empty string rather than the initial null keeps the concatenation below from
            // printing the word "null"; the result then ends in the separating space.
            objectDetails = "";
        }

        // For example, handle 5 holding a secret key gives "5 => ", then the message for the key's
        // class name, a space, and the Key.format text built from that key's hex id and label.
        return handle + mainLabel + " " + objectDetails;
    }

    /**
     *
     * Provides a short description for a key.
     *
     * @param nativeKey Native Key to be formatted.
     * @return Short description for the given Key.
     */
    public static String createDescription(Key nativeKey) {
        // The id is rendered through getHexString and the label through getString; both then fill
        // the Key.format pattern, id first.
        String id = PKCS11AttributeFormatter.getHexString(nativeKey.getId());
        String label = PKCS11AttributeFormatter.getString(nativeKey.getLabel());
        return PKCS11Messages.getFormattedMessage("Key.format", id, label);
    }

    /**
     *
     * Provides a short description for an X509PublicKeyCertificate.
     *
     * @param nativeX509PublicKeyCertificate Native X509PublicKeyCertificate to be formatted.
     * @param jceCertificate java.security.cert.X509Certificate version of native 
     * X509PublicKeyCertificate.
     * @return Short description for the given X509PublicKeyCertificate.
     */
    public static String createDescription(X509PublicKeyCertificate nativeX509PublicKeyCertificate, 
            X509Certificate jceCertificate) {
        // Without a native certificate the JCE certificate supplies the text: its subject
        // distinguished name as returned by X500Principal.getName(). In that case jceCertificate
        // must be non-null; when the native certificate is present, jceCertificate is never read.
        String description = null;
        if (nativeX509PublicKeyCertificate == null) {
            description = jceCertificate.getSubjectX500Principal().getName();
        } else {
            // With a native certificate the result is exactly that of the one-argument overload,
            // id and label only, so the two paths give differently shaped text for the same
            // certificate.
            description = createDescription(nativeX509PublicKeyCertificate);
        }
        return description;
    }

    /**
     *
     * Provides a short description for an X509PublicKeyCertificate.
     *
     * @param nativeX509PublicKeyCertificate Native X509PublicKeyCertificate to be formatted.
     * @return Short description for the given X509PublicKeyCertificate.
     */
    public static String createDescription(X509PublicKeyCertificate nativeX509PublicKeyCertificate) {
        // Same shape as the key description: hex id then label, filling the
        // X509PublicKeyCertificate.format pattern.
        String id = PKCS11AttributeFormatter.getHexString(nativeX509PublicKeyCertificate.getId());
        String label = PKCS11AttributeFormatter.getString(nativeX509PublicKeyCertificate.getLabel());
        return PKCS11Messages.getFormattedMessage("X509PublicKeyCertificate.format", id, label);
    }

    /**
     *
     * Provides a short description for a Data object.
     *
     * @param nativeData Native Data to be formatted.
     * @return Short description for the given Data object.
     */
    public static String createDescription(Data nativeData) {
        // Data objects are identified by their object id attribute (getObjectID), rendered as hex,
        // and paired with the label in the Data.format pattern.
        String id = PKCS11AttributeFormatter.getHexString(nativeData.getObjectID());
        String label = PKCS11AttributeFormatter.getString(nativeData.getLabel());
        return PKCS11Messages.getFormattedMessage("Data.format", id, label);
    }

    //  ------------------ Details ------------------------------------------------------------

    /**
     *
     * Provides a detailed list of strings for a PKCS#11 object.
     *
     * @param nativeObject Native PKCS#11 object to be formatted.
     * @return Detailed list of strings for the given native PKCS#11 object.
     */
    public static List<String> getStrings(iaik.pkcs.pkcs11.objects.Object nativeObject) {
        // Returns a fresh ArrayList the caller may change freely. For an RSA private key with no
        // allowed mechanisms the list holds 41 lines: 3 object, 5 storage, 9 key, 15 private key
        // and 9 RSA lines, in that order.
        List<String> strings = new ArrayList<>();
        strings.addAll(getStringsObject(nativeObject));
        return strings;
    }

    //  ------------------ Implementation methods ----------------------------------------------

    private static List<String> getStringsObject(iaik.pkcs.pkcs11.objects.Object nativeObject) {
        // Every object gets three lines here: runtime class name, object class attribute and
        // handle. Only Storage objects continue down the hierarchy; any other object ends after
        // these three lines.
        List<String> strings = new ArrayList<>();
        // getClass().getName() yields the fully qualified runtime class, and each deeper level
        // repeats it under its own message key, so all header lines in one list name the same
        // concrete class.
        strings.add(PKCS11Messages.getLabelMessage("Object", nativeObject.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("Object.ObjectClass",
                PKCS11AttributeFormatter.getString(nativeObject.getObjectClass())));
        // The handle is passed as is, not through PKCS11AttributeFormatter, since it is a plain
        // value of the object rather than an attribute.
        strings.add(PKCS11Messages.getLabelMessage("Object.ObjectHandle",
                nativeObject.getObjectHandle()));
        if (nativeObject instanceof Storage) {
            strings.addAll(getStringsStorage((Storage) nativeObject));
        }
        return strings;
    }

    /**
     * Adds five lines, the header, the token, private and modifiable flags and the label, then
     * branches to key, certificate or data lines. The first matching type wins, and any other
     * storage subtype ends with these five lines.
     */
    private static List<String> getStringsStorage(Storage nativeStorage) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("Storage", nativeStorage.getClass().getName()));
        // Flag attributes go through getTranslatedString, while text-like attributes use getString
        // and binary ones getHexString; the same split is used at every level below.
        strings.add(PKCS11Messages.getLabelMessage("Storage.Token",
                PKCS11AttributeFormatter.getTranslatedString(nativeStorage.getToken())));
        strings.add(PKCS11Messages.getLabelMessage("Storage.Private",
                PKCS11AttributeFormatter.getTranslatedString(nativeStorage.getPrivate())));
        strings.add(PKCS11Messages.getLabelMessage("Storage.Modifiable",
                PKCS11AttributeFormatter.getTranslatedString(nativeStorage.getModifiable())));
        strings.add(PKCS11Messages.getLabelMessage("Storage.Label",
                PKCS11AttributeFormatter.getString(nativeStorage.getLabel())));
        if (nativeStorage instanceof Key) {
            strings.addAll(getStringsKey((Key) nativeStorage));
        } else if (nativeStorage instanceof Certificate) {
            strings.addAll(getStringsCertificate((Certificate) nativeStorage));
        } else if (nativeStorage instanceof Data) {
            strings.addAll(getStringsData((Data) nativeStorage));
        }
        return strings;
    }

    /**
     * Adds nine lines for every key, the header, type, hex id, start and end dates, derive and
     * local flags, generation mechanism and the allowed-mechanism count, plus the framed mechanism
     * block when that count is positive, before branching by key kind.
     */
    private static List<String> getStringsKey(Key nativeKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("Key", nativeKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("Key.KeyType",
                PKCS11AttributeFormatter.getString(nativeKey.getKeyType())));
        strings.add(PKCS11Messages.getLabelMessage("Key.Id",
                PKCS11AttributeFormatter.getHexString(nativeKey.getId())));
        strings.add(PKCS11Messages.getLabelMessage("Key.StartDate",
                PKCS11AttributeFormatter.getString(nativeKey.getStartDate())));
        strings.add(PKCS11Messages.getLabelMessage("Key.EndDate",
                PKCS11AttributeFormatter.getString(nativeKey.getEndDate())));
        strings.add(PKCS11Messages.getLabelMessage("Key.Derive",
                PKCS11AttributeFormatter.getTranslatedString(nativeKey.getDerive())));
        strings.add(PKCS11Messages.getLabelMessage("Key.Local",
                PKCS11AttributeFormatter.getTranslatedString(nativeKey.getLocal())));
        strings.add(PKCS11Messages.getLabelMessage("Key.KeyGenMechanism",
                PKCS11AttributeFormatter.getString(nativeKey.getKeyGenMechanism())));
        // The mechanism attribute is fetched once and measured with getSize, so the count line and
        // the block below always describe the same attribute.
        MechanismArrayAttribute allowedMechanisms = nativeKey.getAllowedMechanisms();
        int allowedMechanismsSize = PKCS11AttributeFormatter.getSize(allowedMechanisms);
        strings.add(PKCS11Messages.getLabelMessage("Key.AllowedMechanisms", allowedMechanismsSize));
        // A size of 2 yields the count line, a separator, the lines getStrings returns for those
        // mechanisms and a closing separator; a size of 0 yields only the count line and no empty
        // frame.
        if (allowedMechanismsSize > 0) {
            strings.add(SECTION_SEPARATOR);
            strings.addAll(PKCS11AttributeFormatter.getStrings(allowedMechanisms));
            strings.add(SECTION_SEPARATOR);
        }
        // Public keys are tested first, then private, then secret; a key matching none of the
        // three gets only the nine generic key lines.
        if (nativeKey instanceof PublicKey) {
            strings.addAll(getStringsPublicKey((PublicKey) nativeKey));
        } else if (nativeKey instanceof PrivateKey) {
            strings.addAll(getStringsPrivateKey((PrivateKey) nativeKey));
        } else if (nativeKey instanceof SecretKey) {
            strings.addAll(getStringsSecretKey((SecretKey) nativeKey));
        }
        return strings;
    }

    /**
     * Adds the header and seven usage and template lines shared by all public keys, then passes on
     * to the algorithm level.
     */
    private static List<String> getStringsPublicKey(PublicKey nativePublicKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("PublicKey", nativePublicKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.Subject",
                PKCS11AttributeFormatter.getString(nativePublicKey.getSubject())));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.Encrypt",
                PKCS11AttributeFormatter.getTranslatedString(nativePublicKey.getEncrypt())));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.Verify",
                PKCS11AttributeFormatter.getTranslatedString(nativePublicKey.getVerify())));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.VerifyRecover",
                PKCS11AttributeFormatter.getTranslatedString(nativePublicKey.getVerifyRecover())));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.Wrap",
                PKCS11AttributeFormatter.getTranslatedString(nativePublicKey.getWrap())));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.Trusted",
                PKCS11AttributeFormatter.getTranslatedString(nativePublicKey.getTrusted())));
        strings.add(PKCS11Messages.getLabelMessage("PublicKey.WrapTemplate",
                PKCS11AttributeFormatter.getString(nativePublicKey.getWrapTemplate())));
        // Only RSA, DSA and ECDSA public keys get algorithm lines; any other public key type ends
        // after the eight lines above.
        if (nativePublicKey instanceof RSAPublicKey) {
            strings.addAll(getStringsRSAPublicKey((RSAPublicKey) nativePublicKey));
        } else if (nativePublicKey instanceof DSAPublicKey) {
            strings.addAll(getStringsDSAPublicKey((DSAPublicKey) nativePublicKey));
        } else if (nativePublicKey instanceof ECDSAPublicKey) {
            strings.addAll(getStringsECDSAPublicKey((ECDSAPublicKey) nativePublicKey));
        }
        return strings;
    }

    /**
     * Modulus and public exponent are rendered as hex, while the modulus bit count goes through
     * getString, giving three lines after the header.
     */
    private static List<String> getStringsRSAPublicKey(RSAPublicKey nativeRSAPublicKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("RSAPublicKey",
                nativeRSAPublicKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("RSAPublicKey.Modulus",
                PKCS11AttributeFormatter.getHexString(nativeRSAPublicKey.getModulus())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPublicKey.PublicExponent",
                PKCS11AttributeFormatter.getHexString(nativeRSAPublicKey.getPublicExponent())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPublicKey.ModulusBits",
                PKCS11AttributeFormatter.getString(nativeRSAPublicKey.getModulusBits())));
        return strings;
    }

    /**
     * Prime and subprime are rendered through getHexString, while base and value go through
     * getString, giving four lines after the header.
     */
    private static List<String> getStringsDSAPublicKey(DSAPublicKey nativeDSAPublicKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("DSAPublicKey",
                nativeDSAPublicKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("DSAPublicKey.Prime",
                PKCS11AttributeFormatter.getHexString(nativeDSAPublicKey.getPrime())));
        strings.add(PKCS11Messages.getLabelMessage("DSAPublicKey.SubPrime",
                PKCS11AttributeFormatter.getHexString(nativeDSAPublicKey.getSubprime())));
        strings.add(PKCS11Messages.getLabelMessage("DSAPublicKey.Base",
                PKCS11AttributeFormatter.getString(nativeDSAPublicKey.getBase())));
        strings.add(PKCS11Messages.getLabelMessage("DSAPublicKey.Value",
                PKCS11AttributeFormatter.getString(nativeDSAPublicKey.getValue())));
        return strings;
    }

    /**
     * Both the curve parameters and the encoded point are rendered as hex, giving two lines after
     * the header.
     */
    private static List<String> getStringsECDSAPublicKey(ECDSAPublicKey nativeECDSAPublicKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("ECDSAPublicKey",
                nativeECDSAPublicKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("ECDSAPublicKey.ECDSAParams",
                PKCS11AttributeFormatter.getHexString(nativeECDSAPublicKey.getEcdsaParams())));
        strings.add(PKCS11Messages.getLabelMessage("ECDSAPublicKey.ECPoint",
                PKCS11AttributeFormatter.getHexString(nativeECDSAPublicKey.getEcPoint())));
        return strings;
    }

    /**
     * Adds the header and fourteen lines shared by all private keys, flags, subject, PIN flags and
     * unwrap template, in a fixed order, before the algorithm level.
     */
    private static List<String> getStringsPrivateKey(PrivateKey nativePrivateKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey", nativePrivateKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.Subject",
                PKCS11AttributeFormatter.getString(nativePrivateKey.getSubject())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.Sensitive",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getSensitive())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.SecondaryAuth",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getSecondaryAuth())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.AuthPINFlags",
                PKCS11AttributeFormatter.getString(nativePrivateKey.getAuthPinFlags())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.Decrypt",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getDecrypt())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.Sign",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getSign())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.SignRecover",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getSignRecover())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.Unwrap",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getUnwrap())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.Extractable",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getExtractable())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.AlwaysSensitive",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getAlwaysSensitive())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.NeverExtractable",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getNeverExtractable())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.WrapWithTrusted",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getWrapWithTrusted())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.UnwrapTemplate",
                PKCS11AttributeFormatter.getString(nativePrivateKey.getUnwrapTemplate())));
        strings.add(PKCS11Messages.getLabelMessage("PrivateKey.AlwaysAuthenticate",
                PKCS11AttributeFormatter.getTranslatedString(nativePrivateKey.getAlwaysAuthenticate())));
        // Only RSA, DSA and ECDSA private keys get algorithm lines; any other private key type
        // ends after the fifteen lines above.
        if (nativePrivateKey instanceof RSAPrivateKey) {
            strings.addAll(getStringsRSAPrivateKey((RSAPrivateKey) nativePrivateKey));
        } else if (nativePrivateKey instanceof DSAPrivateKey) {
            strings.addAll(getStringsDSAPrivateKey((DSAPrivateKey) nativePrivateKey));
        } else if (nativePrivateKey instanceof ECDSAPrivateKey) {
            strings.addAll(getStringsECDSAPrivateKey((ECDSAPrivateKey) nativePrivateKey));
        }
        return strings;
    }

    /**
     * All eight RSA components, from modulus through coefficient, go through getHexString, so the
     * nine lines show whatever value each attribute of the object holds when this runs.
     */
    private static List<String> getStringsRSAPrivateKey(RSAPrivateKey nativeRSAPrivateKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey",
                nativeRSAPrivateKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.Modulus",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getModulus())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.PublicExponent",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getPublicExponent())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.PrivateExponent",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getPrivateExponent())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.Prime1",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getPrime1())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.Prime2",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getPrime2())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.Exponent1",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getExponent1())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.Exponent2",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getExponent2())));
        strings.add(PKCS11Messages.getLabelMessage("RSAPrivateKey.Coefficient",
                PKCS11AttributeFormatter.getHexString(nativeRSAPrivateKey.getCoefficient())));
        return strings;
    }

    /**
     * Mirrors the DSA public key lines: prime and subprime as hex, base and value through
     * getString.
     */
    private static List<String> getStringsDSAPrivateKey(DSAPrivateKey nativeDSAPrivateKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("DSAPrivateKey",
                nativeDSAPrivateKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("DSAPrivateKey.Prime",
                PKCS11AttributeFormatter.getHexString(nativeDSAPrivateKey.getPrime())));
        strings.add(PKCS11Messages.getLabelMessage("DSAPrivateKey.SubPrime",
                PKCS11AttributeFormatter.getHexString(nativeDSAPrivateKey.getSubprime())));
        strings.add(PKCS11Messages.getLabelMessage("DSAPrivateKey.Base",
                PKCS11AttributeFormatter.getString(nativeDSAPrivateKey.getBase())));
        strings.add(PKCS11Messages.getLabelMessage("DSAPrivateKey.Value",
                PKCS11AttributeFormatter.getString(nativeDSAPrivateKey.getValue())));
        return strings;
    }

    /**
     * Curve parameters and the private value are both rendered as hex, giving two lines after the
     * header.
     */
    private static List<String> getStringsECDSAPrivateKey(ECDSAPrivateKey nativeECDSAPrivateKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("ECDSAPrivateKey",
                nativeECDSAPrivateKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("ECDSAPrivateKey.ECDSAParams",
                PKCS11AttributeFormatter.getHexString(nativeECDSAPrivateKey.getEcdsaParams())));
        strings.add(PKCS11Messages.getLabelMessage("ECDSAPrivateKey.Value",
                PKCS11AttributeFormatter.getHexString(nativeECDSAPrivateKey.getValue())));
        return strings;
    }

    /**
     * Adds the header and fifteen lines shared by all secret keys, usage flags, check value as hex
     * and the two templates, before the algorithm level.
     */
    private static List<String> getStringsSecretKey(SecretKey nativeSecretKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("SecretKey", nativeSecretKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Sensitive",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getSensitive())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Encrypt",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getEncrypt())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Decrypt",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getDecrypt())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Sign",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getSign())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Verify",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getVerify())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Wrap",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getWrap())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Unwrap",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getUnwrap())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Extractable",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getExtractable())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.AlwaysSensitive",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getAlwaysSensitive())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.NeverExtractable",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getNeverExtractable())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.CheckValue",
                PKCS11AttributeFormatter.getHexString(nativeSecretKey.getCheckValue())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.WrapWithTrusted",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getWrapWithTrusted())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.Trusted",
                PKCS11AttributeFormatter.getTranslatedString(nativeSecretKey.getTrusted())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.WrapTemplate",
                PKCS11AttributeFormatter.getString(nativeSecretKey.getWrapTemplate())));
        strings.add(PKCS11Messages.getLabelMessage("SecretKey.UnwrapTemplate",
                PKCS11AttributeFormatter.getString(nativeSecretKey.getUnwrapTemplate())));
        // Tried in the order AES, DES, DES2, DES3, first match winning; any other secret key type
        // ends after the sixteen lines above.
        if (nativeSecretKey instanceof AESSecretKey) {
            strings.addAll(getStringsAESSecretKey((AESSecretKey) nativeSecretKey));
        } else if (nativeSecretKey instanceof DESSecretKey) {
            strings.addAll(getStringsDESSecretKey((DESSecretKey) nativeSecretKey));
        } else if (nativeSecretKey instanceof DES2SecretKey) {
            strings.addAll(getStringsDES2SecretKey((DES2SecretKey) nativeSecretKey));
        } else if (nativeSecretKey instanceof DES3SecretKey) {
            strings.addAll(getStringsDES3SecretKey((DES3SecretKey) nativeSecretKey));
        }
        return strings;
    }

    /**
     * The key value is rendered as hex and its length attribute through getString, giving two
     * lines after the header.
     */
    private static List<String> getStringsAESSecretKey(AESSecretKey nativeAESSecretKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("AESSecretKey",
                nativeAESSecretKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("AESSecretKey.Value",
                PKCS11AttributeFormatter.getHexString(nativeAESSecretKey.getValue())));
        strings.add(PKCS11Messages.getLabelMessage("AESSecretKey.ValueLen",
                PKCS11AttributeFormatter.getString(nativeAESSecretKey.getValueLen())));
        return strings;
    }

    /**
     * A single hex value line follows the header.
     */
    private static List<String> getStringsDESSecretKey(DESSecretKey nativeDESSecretKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("DESSecretKey",
                nativeDESSecretKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("DESSecretKey.Value",
                PKCS11AttributeFormatter.getHexString(nativeDESSecretKey.getValue())));
        return strings;
    }

    /**
     * A single hex value line follows the header, the same shape as plain DES.
     */
    private static List<String> getStringsDES2SecretKey(DES2SecretKey nativeDES2SecretKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("DES2SecretKey",
                nativeDES2SecretKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("DES2SecretKey.Value",
                PKCS11AttributeFormatter.getHexString(nativeDES2SecretKey.getValue())));
        return strings;
    }

    /**
     * A single hex value line follows the header, the same shape as the other DES variants.
     */
    private static List<String> getStringsDES3SecretKey(DES3SecretKey nativeDES3SecretKey) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("DES3SecretKey",
                nativeDES3SecretKey.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("DES3SecretKey.Value",
                PKCS11AttributeFormatter.getHexString(nativeDES3SecretKey.getValue())));
        return strings;
    }

    /**
     * Adds the header and six lines shared by all certificates: type, trusted flag, category,
     * check value and validity dates. Only X509PublicKeyCertificate gets further lines; other
     * certificate types end here.
     */
    private static List<String> getStringsCertificate(Certificate nativeCertificate) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("Certificate",
                nativeCertificate.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("Certificate.CertificateType",
                PKCS11AttributeFormatter.getString(nativeCertificate.getCertificateType())));
        strings.add(PKCS11Messages.getLabelMessage("Certificate.Trusted",
                PKCS11AttributeFormatter.getTranslatedString(nativeCertificate.getTrusted())));
        strings.add(PKCS11Messages.getLabelMessage("Certificate.CertificateCategory",
                PKCS11AttributeFormatter.getString(nativeCertificate.getCertificateCategory())));
        strings.add(PKCS11Messages.getLabelMessage("Certificate.CheckValue",
                PKCS11AttributeFormatter.getString(nativeCertificate.getCheckValue())));
        strings.add(PKCS11Messages.getLabelMessage("Certificate.StartDate",
                PKCS11AttributeFormatter.getString(nativeCertificate.getStartDate())));
        strings.add(PKCS11Messages.getLabelMessage("Certificate.EndDate",
                PKCS11AttributeFormatter.getString(nativeCertificate.getEndDate())));
        if (nativeCertificate instanceof X509PublicKeyCertificate) {
            strings.addAll(getStringsX509PublicKeyCertificate((X509PublicKeyCertificate) nativeCertificate));
        }
        return strings;
    }

    /**
     * Adds the header and nine X.509 lines: subject and issuer through getString; id, serial
     * number, encoded value and both public key hashes as hex; URL and the security domain through
     * getString.
     */
    private static List<String> getStringsX509PublicKeyCertificate(
            X509PublicKeyCertificate nativeX509PublicKeyCertificate) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate",
                nativeX509PublicKeyCertificate.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.Subject",
                PKCS11AttributeFormatter.getString(nativeX509PublicKeyCertificate.getSubject())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.Id",
                PKCS11AttributeFormatter.getHexString(nativeX509PublicKeyCertificate.getId())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.Issuer",
                PKCS11AttributeFormatter.getString(nativeX509PublicKeyCertificate.getIssuer())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.SerialNumber",
                PKCS11AttributeFormatter.getHexString(nativeX509PublicKeyCertificate.getSerialNumber())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.Value",
                PKCS11AttributeFormatter.getHexString(nativeX509PublicKeyCertificate.getValue())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.URL",
                PKCS11AttributeFormatter.getString(nativeX509PublicKeyCertificate.getUrl())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.HashOfSubjectPublicKey",
                PKCS11AttributeFormatter.getHexString(nativeX509PublicKeyCertificate.getHashOfSubjectPublicKey())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.HashOfIssuerPublicKey",
                PKCS11AttributeFormatter.getHexString(nativeX509PublicKeyCertificate.getHashOfIssuerPublicKey())));
        strings.add(PKCS11Messages.getLabelMessage("X509PublicKeyCertificate.JavaMIDPSecurityDomain",
                PKCS11AttributeFormatter.getString(nativeX509PublicKeyCertificate.getJavaMidpSecurityDomain())));
        return strings;
    }

    /**
     * Adds the header and three lines: application as text, object id as hex and the value in
     * Base64.
     */
    private static List<String> getStringsData(Data nativeData) {
        List<String> strings = new ArrayList<>();
        strings.add(PKCS11Messages.getLabelMessage("Data",
                nativeData.getClass().getName()));
        strings.add(PKCS11Messages.getLabelMessage("Data.Application",
                PKCS11AttributeFormatter.getString(nativeData.getApplication())));
        strings.add(PKCS11Messages.getLabelMessage("Data.ObjectID",
                PKCS11AttributeFormatter.getHexString(nativeData.getObjectID())));
        // The data value is the only attribute in this class rendered through getBase64String;
        // every other binary attribute uses getHexString.
        strings.add(PKCS11Messages.getLabelMessage("Data.Value",
                PKCS11AttributeFormatter.getBase64String(nativeData.getValue())));
        return strings;
    }
}
