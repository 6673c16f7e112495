package com.tordafen.pkcs11.key;

import com.tordafen.commons.cert.CertUtil;
import com.tordafen.commons.cert.PrivateKeyAndCertificates;
import com.tordafen.commons.utils.CastUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.i18n.PKCS11AttributeExtractor;
import com.tordafen.pkcs11.key.association.KeyAssociation;
import com.tordafen.pkcs11.key.association.PrivateKeyAssociator;
import com.tordafen.pkcs11.objects.find.ObjectAliasFactory;
import com.tordafen.pkcs11.objects.find.ObjectFinding;
import com.tordafen.pkcs11.provider.LPPkcs11Provider;
import com.tordafen.pkcs11.provider.keys.TokenKeyFactory;
import com.tordafen.pkcs11.provider.keys.TokenPrivateKey;
import com.tordafen.pkcs11.provider.keys.TokenPublicKey;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationException;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;

/**
 * Represents a private key related to a native public key and a native
 * certificate chain.<br/>
 * It provides access to the public key and corresponding private key as well as
 * the certificate chain.<br/>
 * <br/>
 * To look for the private key, {@link LPKeyEntry} uses a
 * {@link PrivateKeyAssociator} or, when the token holds a single key entry,
 * takes the first private key found.
 * 
 */
public class LPKeyEntry implements TokenAsymetric {

    private static final LPLogger logger = LPLogger.getLogger(LPKeyEntry.class);

    /**
     * Passed as the trust set when the caller gives none, so the path is built from the end-entity
     * certificate alone.
     */
    private static final X509Certificate[] NO_CERTIFICATES = new X509Certificate[0];

    private LPToken token;

    private PublicKey nativePublicKey;

    private java.security.PublicKey jcePublicKey;

    private TokenPrivateKey tokenPrivateKey;

    private TokenPublicKey tokenPublicKey;

    private X509PublicKeyCertificate nativeCertificate;

    private X509Certificate[] certificatePath;

    /**
     * Creates a {@link LPKeyEntry} from the specified
     * {@link LPToken} instance and the specified {@link KeyAssociation}. The
     * specified certificate will be used as entry point to build the
     * certificate chain.
     * 
     * @param token
     *            the related {@link LPToken}
     * @param keyAssociation
     *            the related {@link KeyAssociation}
     */
    public static LPKeyEntry getInstance(final LPToken token, final KeyAssociation keyAssociation) {
        return getInstance(token, keyAssociation, NO_CERTIFICATES);
    }

    /**
     * Creates a {@link LPKeyEntry} from the specified
     * {@link LPToken} instance and the specified {@link KeyAssociation}. The
     * specified certificates will be used to build the certificate chain.
     * 
     * @param token
     *            the related {@link LPToken}
     * @param keyAssociation
     *            the related {@link KeyAssociation}
     * @param trustCertificates
     *            the certificate chain or trust anchors if any
     */
    public static LPKeyEntry getInstance(final LPToken token, final KeyAssociation keyAssociation,
            final X509Certificate[] trustCertificates) {

        // Create the certificate path
        final X509Certificate[] certificatePath = CertUtil.buildCertificatePath(
                keyAssociation.getJCEX509Certificate(), trustCertificates);

        // Create the key entry
        return new LPKeyEntry(token, keyAssociation.getNativePublicKey(), keyAssociation.getNativeCertificate(),
                certificatePath);
    }

    private LPKeyEntry(final LPToken token, final PublicKey nativePublicKey,
            final X509PublicKeyCertificate nativeCertificate, final X509Certificate[] certificatePath) {
        this.token = token;
        this.nativePublicKey = nativePublicKey;
        this.nativeCertificate = nativeCertificate;
        // The path is kept as given; getCertificate and getPublicKey read index 0, so it must hold
        // at least one certificate.
        this.certificatePath = certificatePath;
        // toString calls getAlias, which may build the public key when there is no native public
        // key.
        logger.info(token.getDescription() + "  New key entry has been created: " + this.toString());
    }

    /**
     * Creates a {@link PrivateKeyAndCertificates} from this {@link LPKeyEntry}:
     * private key, certificate path, provider and alias. The session login is
     * done without an explicit password.
     */
    public PrivateKeyAndCertificates createDigitalIdentity() throws TokenException, PKCS11AuthenticationException {
        // A null password makes getPrivateKey call login() with no argument.
        return createDigitalIdentity(null);
    }

    /**
     * Creates a {@link PrivateKeyAndCertificates} from this {@link LPKeyEntry}:
     * private key, certificate path, provider and alias.
     * 
     * @param password
     *            the password
     */
    public PrivateKeyAndCertificates createDigitalIdentity(final char[] password) throws TokenException,
            PKCS11AuthenticationException {
        return new PrivateKeyAndCertificates( //
                getPrivateKey(password), //
                getCertificatePath(), //
                getProvider(), //
                getAlias());
    }

    /**
     * Gets the native {@link PublicKey}.
     * 
     * @return the native {@link PublicKey}.
     */
    public PublicKey getNativePublicKey() {
        return nativePublicKey;
    }

    /**
     * Gets the native {@link X509PublicKeyCertificate}.
     * 
     * @return the native {@link X509PublicKeyCertificate}.
     */
    public X509PublicKeyCertificate getNativeCertificate() {
        return nativeCertificate;
    }

    /**
     * Gets the end entity {@link X509Certificate}. If the certificate chain is
     * valid, it corresponds to certificate[0].
     * 
     * @return the end entity {@link X509Certificate}.
     */
    public X509Certificate getCertificate() {
        // Throws ArrayIndexOutOfBoundsException if the built path is empty.
        return certificatePath[0];
    }

    /**
     * Gets the certificate path (see
     * {@link #getInstance(LPToken, KeyAssociation, X509Certificate[])}).
     * 
     * @return the certificate path.
     */
    public X509Certificate[] getCertificatePath() {
        return certificatePath;
    }

    /**
     * Gets the most meaningful alias for this {@link LPKeyEntry}.
     * 
     * @return the most meaningful alias for this {@link LPKeyEntry}.
     */
    public String getAlias() {
        Class<? extends PrivateKey> privateKeyType = null;
        // Without a native public key, the private key type is derived from the JCE key algorithm
        // name, which here comes from the certificate.
        if (nativePublicKey == null) {
            privateKeyType = KeyAlgorithms.getPrivateKeyType(getPublicKey().getAlgorithm());
        } else {
            privateKeyType = KeyAlgorithms.getPrivateKeyType(nativePublicKey.getClass());
        }
        return ObjectAliasFactory.createAlias(getId(), privateKeyType);
    }

    /**
     * Gets the identifier of this {@link LPKeyEntry}: the CKA_ID of the native
     * public key, else its object handle in hexadecimal, else the CKA_ID of the
     * native certificate.
     * 
     * @return the identifier of this {@link LPKeyEntry}.
     */
    public byte[] getId() {
        byte[] id = null;
        if (nativePublicKey != null) {
            id = PKCS11AttributeExtractor.getByteArray(nativePublicKey.getId());
            if (id == null) {
                // When CKA_ID is absent, the handle in hex is used instead, e.g. handle 255 gives
                // the bytes of "ff".
                id = Long.toHexString(nativePublicKey.getObjectHandle()).getBytes();
            }
        }
        if (id == null) {
            // Reached only when there is no native public key, since the handle fallback always
            // yields bytes; may still return null if the certificate has no CKA_ID.
            id = PKCS11AttributeExtractor.getByteArray(nativeCertificate.getId());
        }
        return id;
    }

    /**
     * Gets the Token private key implementation or <code>null</code> if
     * not found. This may result in a login to the token. The internal
     * session remains logged in after this call.
     * 
     * @return the Token private key implementation or <code>null</code>
     *         if not found.
     */
    public TokenPrivateKey getTokenPrivateKey() throws TokenException, PKCS11AuthenticationException {
        // Returns null when the private key is null or not a TokenPrivateKey.
        return CastUtils.dynamicCast(getPrivateKey(), TokenPrivateKey.class);
    }

    /**
     * Gets the private key corresponding to this {@link LPKeyEntry} or
     * <code>null</code> if not found. This may result in a login to the token.
     * The internal session remains logged in after this call.
     * 
     * @return the private key corresponding to this {@link LPKeyEntry}
     *         or <code>null</code> if not found.
     */
    @Override
    public java.security.PrivateKey getPrivateKey() throws TokenException, PKCS11AuthenticationException {
        return getPrivateKey(null);
    }

    /**
     * Gets the private key corresponding to this {@link LPKeyEntry} or
     * <code>null</code> if not found. This may result in a login to the token.
     * The internal session remains logged in after this call.
     * 
     * @param password
     *            the password
     * 
     * @return the private key corresponding to this {@link LPKeyEntry}
     *         or <code>null</code> if not found.
     */
    public synchronized java.security.PrivateKey getPrivateKey(final char[] password) throws TokenException,
            PKCS11AuthenticationException {

        // Login runs on every call, even when the private key is already cached.
        final LPSession session = token.getUserROSession();
        if (password == null) {
            session.login();
        } else {
            session.login(password);
        }

        // The found key is cached; later calls with another password still return the same
        // instance.
        if (tokenPrivateKey == null) {

            // Starting to associate the PrivateKey with the PublicKey
            final String tokenDescription = token.getDescription();
            logger.info(tokenDescription + " Starting to search a private key...");

            // We ask the PrivateKeyAssociator to find the matching PrivateKey
            final PrivateKeyAssociator privateKeyAssociator = new PrivateKeyAssociator(session);
            PrivateKey nativePrivateKey = privateKeyAssociator.tryToAssociate(nativePublicKey, nativeCertificate,
                    getCertificate());

            /*
             * If no private key is associated and the token holds a single
             * key entry, the first private key found is used.
             */
            if (nativePrivateKey == null && token.getKeyEntriesCount() == 1) {
                nativePrivateKey = ObjectFinding.findFirstPrivateKey(session);
            }

            /*
             * The result...
             */
            if (nativePrivateKey == null) {
                // Nothing is cached on failure, so the next call searches again.
                logger.error(tokenDescription + " Private key not found for this key entry: " + this.toString());
            } else {
                logger.info(tokenDescription + " Private key found [Id=" + nativePrivateKey.getId() + ", Label="
                        + nativePrivateKey.getLabel() + "]");
                tokenPrivateKey = new TokenPrivateKey(token, nativePrivateKey);
            }
        }
        return tokenPrivateKey;
    }

    @Override
    public synchronized java.security.PublicKey getPublicKey() {

        if (jcePublicKey == null) {

            // -- No native public key: use the certificate public key
            if (nativePublicKey == null) {
                // Certificate-only entries always use the end-entity certificate's key.
                jcePublicKey = certificatePath[0].getPublicKey();

            } else {

                // Is this Public Key is a Token Public Key?
                jcePublicKey = getTokenPublicKey();

                // If not, return the associated Certificate Public Key
                if (jcePublicKey == null) {
                    // Falls back to the certificate key when TokenKeyFactory does not support the
                    // native key type.
                    jcePublicKey = certificatePath[0].getPublicKey();
                }
            }

        }
        return jcePublicKey;
    }

    /**
     * Gets the Token {@link PublicKey} implementation.
     * 
     * @return the Token {@link PublicKey} implementation or <code>null</code>
     *         if not supported.
     */
    public synchronized TokenPublicKey getTokenPublicKey() {
        // Stays null for certificate-only entries, and a null factory result is retried on each
        // call.
        if (tokenPublicKey == null && nativePublicKey != null) {
            tokenPublicKey = TokenKeyFactory.getInstance(token, nativePublicKey);
        }
        return tokenPublicKey;
    }

    /**
     * Gets the {@link LPPkcs11Provider} related to this {@link LPKeyEntry}.
     * 
     * @return the {@link LPPkcs11Provider} related to this {@link LPKeyEntry}.
     */
    public LPPkcs11Provider getProvider() {
        return token.getProvider();
    }

    @Override
    public LPToken getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Builds the alias on each call, so it can compute the public key and id as a side effect.
        return getAlias();
    }

}
