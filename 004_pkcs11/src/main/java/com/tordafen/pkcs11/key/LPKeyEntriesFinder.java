package com.tordafen.pkcs11.key;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.pkcs11.i18n.PKCS11ObjectFormatter;
import com.tordafen.pkcs11.key.association.KeyAssociation;
import com.tordafen.pkcs11.key.association.KeyAssociator;
import com.tordafen.pkcs11.objects.find.ObjectFinding;
import com.tordafen.pkcs11.provider.certificates.TokenCertificates;
import com.tordafen.pkcs11.session.LPSession;
import com.tordafen.pkcs11.token.LPToken;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Finds the key entries of a token, each one being a native public key (if
 * any) associated with an X.509 certificate chain.
 * 
 */
public final class LPKeyEntriesFinder {

    private static final LPLogger logger = LPLogger.getLogger(LPKeyEntriesFinder.class);

    /**
     * Constant to return an empty array.
     */
    public static final LPKeyEntry[] NO_KEY_ENTRIES = new LPKeyEntry[0];

    private LPToken token;

    private BasicConstraintsRequirement basicConstraintsRequirement;

    private LPKeyEntry[] keyEntries;

    /**
     * Constructs a {@link LPKeyEntriesFinder} instance for the specified
     * {@link LPToken} instance by setting "End entities only" as
     * {@link BasicConstraintsRequirement}.
     * 
     * @param token
     *            the {@link LPToken} instance where to search the key entries
     * 
     * @see BasicConstraintsRequirement
     */
    public LPKeyEntriesFinder(final LPToken token) {
        // The default only accepts end-entity certificates; pass another
        // BasicConstraintsRequirement to the two-argument constructor to change that.
        this(token, BasicConstraintsRequirement.END_ENTITY);
    }

    /**
     * Constructs a {@link LPKeyEntriesFinder} instance for the specified
     * {@link LPToken} instance with the specified
     * {@link BasicConstraintsRequirement}.
     * 
     * @param token
     *            the {@link LPToken} instance where to search the key entries
     * @param basicConstraintsRequirement
     *            the {@link BasicConstraintsRequirement}.
     */
    public LPKeyEntriesFinder(final LPToken token, final BasicConstraintsRequirement basicConstraintsRequirement) {
        this.token = token;
        this.basicConstraintsRequirement = basicConstraintsRequirement;
        // Starting from the shared empty array means the first getKeyEntries call triggers the
        // search.
        keyEntries = NO_KEY_ENTRIES;
    }

    /**
     * Gets if this finder contains at least one key entry.
     */
    public boolean hasKeyEntries() throws TokenException {
        return ValidationUtils.isArrayNotNullAndNotEmpty(getKeyEntries());
    }

    /**
     * Gets the number of key entries contained in this finder.
     */
    public int getKeyEntriesCount() throws TokenException {
        return getKeyEntries().length;
    }

    /**
     * Refreshes the collection of key entries.
     */
    public void refreshKeyEntries() throws TokenException {
        // If listKeyEntries throws, keyEntries stays empty rather than stale, so the next getter
        // retries the search.
        keyEntries = NO_KEY_ENTRIES;
        keyEntries = listKeyEntries();
    }

    /**
     * Gets the collection of key entries found.
     */
    public LPKeyEntry[] getKeyEntries() throws TokenException {
        lazyInitKeyEntries();
        return keyEntries;
    }

    private void lazyInitKeyEntries() throws TokenException {
        // An empty result counts as not yet loaded, so a token with no key entries is searched
        // again on every call to getKeyEntries, hasKeyEntries or getKeyEntriesCount.
        if (ValidationUtils.isArrayNullOrEmpty(keyEntries)) {
            keyEntries = listKeyEntries();
        }
    }

    private LPKeyEntry[] listKeyEntries() throws TokenException {

        // Find public keys
        final List<PublicKey> nativePublicKeys = listPublicKeys();

        // Find certificates
        final TokenCertificates nativeToJCECertificates = listCertificates();
        // Authorities found on the token are merged with the token's trust certificates; every key
        // entry builds its chain from this one combined array.
        final X509Certificate[] jceCertificates = X509CertificatesAggregator.aggregate(
                nativeToJCECertificates.getAuthorities().values(), token.getTrustCertificates());

        // Try to associate keys/certificates pairs
        final String tokenDescription = token.getDescription();
        final List<LPKeyEntry> detectedKeyEntries = new ArrayList<LPKeyEntry>();

        // For each certificate (End Entity)...
        for (final Map.Entry<X509PublicKeyCertificate, X509Certificate> certificateEntry : nativeToJCECertificates
                .getEndEntities().entrySet()) {

            // Reset for each certificate; it stays null when no public key matches, which sends
            // the certificate to the warning branch.
            KeyAssociation keyAssociation = null;
            final X509PublicKeyCertificate x509PublicKeyCertificate = certificateEntry.getKey();
            final X509Certificate jceCertificate = certificateEntry.getValue();

            /*
             * Look for a public key matching this certificate...
             */
            for (final PublicKey nativePublicKey : nativePublicKeys) {
                keyAssociation = KeyAssociator.tryToAssociate(nativePublicKey, x509PublicKeyCertificate,
                        jceCertificate);
                if (keyAssociation != null) {
                    // The first matching public key wins; later public keys are not tried for this
                    // certificate.
                    break;
                }
            }

            /*
             * Create the KeyEntry...
             */
            if (keyAssociation == null) {
                /*
                 * No public key found for this certificate.
                 */
                final String certificateDescription = PKCS11ObjectFormatter.createDescription(
                        x509PublicKeyCertificate, jceCertificate);
                // A certificate without a matching public key is skipped here; it yields a key
                // entry only through the certificate-only fallback below.
                logger.warn("No public key found for certificate " + certificateDescription);
            } else {
                /*
                 * The public key and the certificate are correctly associated.
                 */
                detectedKeyEntries.add(LPKeyEntry.getInstance(token, keyAssociation, jceCertificates));
            }
        }

        logger.info(tokenDescription + " " + detectedKeyEntries.size()
                + " public key(s) and certificate(s) have been associated with success");

        /*
         * When the token holds no public key at all, key entries without
         * native public key are created from the End Entity X.509
         * certificates alone.
         */
        if (detectedKeyEntries.isEmpty() && nativePublicKeys.isEmpty()) {
            final Map<X509PublicKeyCertificate, X509Certificate> endEntities = nativeToJCECertificates
                    .getEndEntities();
            for (final Map.Entry<X509PublicKeyCertificate, X509Certificate> entry : endEntities.entrySet()) {

                final X509PublicKeyCertificate nativeCertificate = entry.getKey();
                final X509Certificate jceCertificate = entry.getValue();
                logger.info(tokenDescription + " X.509 certificate (with no public key) found "
                        + PKCS11ObjectFormatter.createDescription(nativeCertificate));

                // The association carries only the certificates, so the resulting key entry has a
                // null native public key and gets its public key and id from the certificate.
                final KeyAssociation keyAssociation = KeyAssociation.getCertificateOnlyInstance(nativeCertificate,
                        jceCertificate);
                final LPKeyEntry keyEntry = LPKeyEntry.getInstance(token, keyAssociation, jceCertificates);
                detectedKeyEntries.add(keyEntry);

            }
        }

        // Never returns null; with no end-entity certificates the array has length zero.
        return detectedKeyEntries.toArray(new LPKeyEntry[detectedKeyEntries.size()]);
    }

    private List<PublicKey> listPublicKeys() throws TokenException {

        // Try to find public keys on the token
        final String tokenDescription = token.getDescription();
        logger.info(tokenDescription + " Starting to search public keys...");

        // The search uses the token's user read-only session.
        final List<PublicKey> nativePublicKeys = ObjectFinding.findAllPublicKeys(token //
                .getUserROSession());

        logger.info(tokenDescription + " " + nativePublicKeys.size() + " public key(s) found");

        return nativePublicKeys;
    }

    private TokenCertificates listCertificates() throws TokenException {

        // Try to find X.509 certificates on the token
        final String tokenDescription = token.getDescription();
        logger.info(tokenDescription + " Starting to search X.509 certificates (" //
                + "BasicConstraints Requirement: " + basicConstraintsRequirement + ")...");

        final LPSession userROSession = token.getUserROSession();
        final String jceProvider = token.getJCEProvider();
        final TokenCertificates nativeToJCECertificates = ObjectFinding.findCertificates(userROSession, jceProvider);

        logger.info(tokenDescription + " " + nativeToJCECertificates.getEndEntities().size()
                + " End Entity X.509 certificate(s) found");
        logger.info(tokenDescription + " " + nativeToJCECertificates.getAuthorities().size()
                + " Authority X.509 certificate(s) found");

        return nativeToJCECertificates;
    }

}
