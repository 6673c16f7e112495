package com.tordafen.pkcs11.objects.find;

import com.tordafen.commons.utils.CastUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.pkcs11.key.AsymetricKeyType;
import com.tordafen.pkcs11.key.BasicConstraintsRequirement;
import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.key.SymetricKeyType;
import com.tordafen.pkcs11.objects.Objects;
import com.tordafen.pkcs11.provider.certificates.TokenCertificates;
import com.tordafen.pkcs11.provider.certificates.X509CertificateFactory;
import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.AESSecretKey;
import iaik.pkcs.pkcs11.objects.DES2SecretKey;
import iaik.pkcs.pkcs11.objects.DES3SecretKey;
import iaik.pkcs.pkcs11.objects.DESSecretKey;
import iaik.pkcs.pkcs11.objects.DSAPrivateKey;
import iaik.pkcs.pkcs11.objects.DSAPublicKey;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.ECDSAPrivateKey;
import iaik.pkcs.pkcs11.objects.ECDSAPublicKey;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.RSAPrivateKey;
import iaik.pkcs.pkcs11.objects.RSAPublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Different method to find (list) objects on a token
 */
public final class ObjectFinding
{

    /**
     * Utility holder of static lookups only; the private constructor keeps it from being
     * instantiated.
     */
    private ObjectFinding ()
    {
        super();
    }

    /** logging */
    private static final LPLogger logger = LPLogger.getLogger ( ObjectFinding.class );

    /**
     * Find all object on a token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All information content in the PKI section of the token (including certificate, private key and data)
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static Objects findAllPKIObjects ( final LPSession session ) throws TokenException
    {
        // Delegates to a shared finder constant, so every caller of this method searches with the
        // same set of templates.
        return ObjectFinder.PKI_DATA.findAll ( session );
    }

    /**
     * Find the first object matching a patterns
     * 
     * @param aliasPattern
     *            Ad-hoc alias pattern
     * @param session
     *            Session to search over
     * @param resultClazz
     *            Result class to return among the list of fetched objects
     * @return The first object that matches the given pattern
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static <O extends iaik.pkcs.pkcs11.objects.Object> O findFirstObjectByAlias (
            final String aliasPattern,
            final LPSession session,
            final Class<O> resultClazz
            ) throws TokenException
    {
        // Stays null when the pattern selects nothing or nothing fetched is of the requested
        // class.
        O firstObject = null;

        // A null or empty pattern compiles to a generic template, so this then searches everything
        // the finder can see.
        final Objects objects = ObjectPattern.find ( aliasPattern, session );
        // Filtering by class happens after the fetch: objects of other classes are fetched from
        // the token and then discarded here.
        final List<O> subSet = objects.getObjectsFilter ( resultClazz );
        if ( !subSet.isEmpty () )
        {
            // "First" follows the order of the fetched objects, which depends on the order of the
            // pattern's parts and on what the token returns.
            firstObject = subSet.get ( 0 );
        }
        return firstObject;
    }

    /**
     * Find all data objects on a token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All data objects on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<Data> findAllData ( final LPSession session ) throws TokenException
    {
        // The finder's result can hold other classes; only the Data instances are kept.
        return ObjectFinder.DATA.findAll ( session ).getObjectsFilter ( Data.class );
    }

    /**
     * Find the first data objects on a token that matches the given label
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param label
     *            Label to search for
     * @return The first data object matching the given label
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static Data findFirstDataByLabel ( final LPSession session, final String label ) throws TokenException
    {
        // Throws NullPointerException on a null label before any token access.
        return findFirstDataByLabel ( session, label.toCharArray () );
    }

    /**
     * Find the first data objects on a token that matches the given label
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param label
     *            Label to search for
     * @return The first data object matching the given label
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static Data findFirstDataByLabel ( final LPSession session, final char[] label ) throws TokenException
    {
        final Data template = new Data ();
        // A label-only template; any other attribute left unset in it does not narrow the search.
        template.getLabel ().setCharArrayValue ( label );

        return findFirstData ( session, template );
    }

    /**
     * Find the fitst data object matching a given template
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param template
     *            Native pkcs11 data template (with eventually modified properties)
     * @return The first matched data
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static Data findFirstData ( final LPSession session, final Data template ) throws TokenException
    {
        final ObjectFinder finder = new ObjectFinder ( template );
        // The finder may yield null or an object of another class; the dynamic cast gives back a
        // Data or whatever CastUtils produces for a mismatch.
        return CastUtils.dynamicCast ( finder.findFirst ( session ), Data.class );
    }

    /**
     * Find the first private key on the token (whatever algorithm and properties)
     * <p>
     * Note : This method should only be used if there is a single key on the token
     * </p>
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return The first private key found on the token or null if the token does not contain any private key
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PrivateKey findFirstPrivateKey ( final LPSession session ) throws TokenException
    {
        // A null result from this method is ambiguous: it means either no key or several keys, and
        // only the log tells them apart.
        logger.debug ( "Searching all private keys..." );

        PrivateKey nativePrivateKey = null;
        final List<PrivateKey> nativePrivateKeys = findAllPrivateKeys ( session );
        // A key is returned only when exactly one exists, because with two or more there is no
        // basis to choose.
        if ( nativePrivateKeys.size () == 1 )
        {
            nativePrivateKey = nativePrivateKeys.get ( 0 );
            // Even a single key is not proven to belong to the certificate in use, so the warning
            // is logged every time.
            logger.warn (
                    "The first private key has been selected by default, but it may not match "
                            + "with the current certificate / public key !"
                    );
        }
        else if ( nativePrivateKeys.size () > 1 )
        {
            // Returns null here on purpose instead of picking one key arbitrarily.
            logger.warn ( nativePrivateKeys.size () + " private keys found, but cannot determine "
                    + "the private key to be selected" );
        }
        return nativePrivateKey;
    }

    /**
     * Find all private keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All private keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<PrivateKey> findAllPrivateKeys ( final LPSession session ) throws TokenException
    {
        // Includes keys of every algorithm; the typed variants below narrow this by template and
        // by class.
        return ObjectFinder.PRIVATE_KEYS.findAll ( session ).getObjectsFilter ( PrivateKey.class );
    }

    /**
     * Find all private RSA keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All private RSA keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<RSAPrivateKey> findAllRSAPrivateKeys ( final LPSession session ) throws TokenException
    {
        // Filtering by the RSA class drops any object that the template let through but that is
        // not wrapped as an RSA key.
        return ObjectFinder.RSA_PRIVATE_KEYS.findAll ( session ).getObjectsFilter ( RSAPrivateKey.class );
    }

    /**
     * Find all private DSA keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All private DSA keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<DSAPrivateKey> findAllDSAPrivateKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.DSA_PRIVATE_KEYS.findAll ( session ).getObjectsFilter ( DSAPrivateKey.class );
    }

    /**
     * Find all private ECDSA keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All private ECDSA keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<ECDSAPrivateKey> findAllECDSAPrivateKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.ECDSA_PRIVATE_KEYS.findAll ( session ).getObjectsFilter ( ECDSAPrivateKey.class );
    }

    /**
     * Find the first private key on the given token having the given id
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param id
     *            Id to search for
     * @return Private key having the given id or null if no private key has the given id
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PrivateKey findFirstPrivateKeyById ( final LPSession session, final byte[] id ) throws TokenException
    {
        // An untyped PrivateKey template matches by id across all algorithms, unlike the overload
        // that takes a key type.
        final PrivateKey template = new PrivateKey ();
        // A null id is stored as given; how the finder then treats the template depends on the
        // iaik attribute handling.
        template.getId ().setByteArrayValue ( id );

        return findFirstPrivateKey ( session, template );
    }

    /**
     * Find the first private key on the token carrying the given label
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label to search for
     * @return The first private key matching the searched label or null if no private key matches
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PrivateKey findFirstPrivateKeyByLabel ( final LPSession session, final char[] label )
            throws TokenException
    {
        final PrivateKey template = new PrivateKey ();
        // A null label is stored as given, as with the id.
        template.getLabel ().setCharArrayValue ( label );

        return findFirstPrivateKey ( session, template );
    }

    /**
     * Find the first private key on the given token having the given id and the given type
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param id
     *            Id to search for
     * @param type
     *            Required class of asymetric key (RSA / DSA / ECDSA)
     * @return Private key of the given type having the given id or null if no private key with this type has the given
     *         id
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PrivateKey findFirstPrivateKeyById (
            final LPSession session,
            final byte[] id,
            final AsymetricKeyType type
            )
            throws TokenException
    {
        // The template is built for the given algorithm, so a key with the same id but another
        // algorithm does not match.
        final PrivateKey template = KeyAlgorithms.newPrivateKey ( type );
        template.getId ().setByteArrayValue ( id );

        return findFirstPrivateKey ( session, template );
    }

    /**
     * Find the first private key on the token carrying the given label and having the given type (RSA, DSA or ECDSA)
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label to search for
     * @param type
     *            Required class of asymetric key (RSA / DSA / ECDSA)
     * @return The first matching private key or null if no matching private key exists
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PrivateKey findFirstPrivateKeyByLabel (
            final LPSession session,
            final char[] label,
            final AsymetricKeyType type
            )
            throws TokenException
    {
        // As with the id lookup, the key type narrows the match together with the label.
        final PrivateKey template = KeyAlgorithms.newPrivateKey ( type );
        template.getLabel ().setCharArrayValue ( label );

        return findFirstPrivateKey ( session, template );
    }

    /**
     * Find the first private key of a given template
     * 
     * @param session
     *            Session to search over
     * @param template
     *            Template to search for
     * @return The first matching private key
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PrivateKey findFirstPrivateKey ( final LPSession session, final PrivateKey template )
            throws TokenException
    {
        // Each call builds a new finder from the one template and keeps no state between calls.
        final ObjectFinder finder = new ObjectFinder ( template );
        // Null when no object matches the template.
        return CastUtils.dynamicCast ( finder.findFirst ( session ), PrivateKey.class );
    }

    /**
     * Find all public keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All public keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<PublicKey> findAllPublicKeys ( final LPSession session ) throws TokenException
    {
        // Covers every public key algorithm.
        return ObjectFinder.PUBLIC_KEYS.findAll ( session ).getObjectsFilter ( PublicKey.class );
    }

    /**
     * Find all public RSA keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All public RSA keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<RSAPublicKey> findAllRSAPublicKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.RSA_PUBLIC_KEYS.findAll ( session ).getObjectsFilter ( RSAPublicKey.class );
    }

    /**
     * Find all public DSA keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return ALl public DSA keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<DSAPublicKey> findAllDSAPublicKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.DSA_PUBLIC_KEYS.findAll ( session ).getObjectsFilter ( DSAPublicKey.class );
    }

    /**
     * Find all public ECDSA keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All public ECDSA keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<ECDSAPublicKey> findAllECDSAPublicKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.ECDSA_PUBLIC_KEYS.findAll ( session ).getObjectsFilter ( ECDSAPublicKey.class );
    }

    /**
     * Find the first public key on the given token having the given id
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param id
     *            Id to search for
     * @return Public key having the given id or null if no public key has the given id
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PublicKey findFirstPublicKeyById ( final LPSession session, final byte[] id ) throws TokenException
    {
        // Matches any public key algorithm that has this id.
        final PublicKey template = new PublicKey ();
        template.getId ().setByteArrayValue ( id );

        return findFirstPublicKey ( session, template );
    }

    /**
     * Find the first public key on the token carrying the given label
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label to search for
     * @return The first public key matching the searched label or null if no public key matches
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PublicKey findFirstPublicKeyByLabel ( final LPSession session, final char[] label )
            throws TokenException
    {
        final PublicKey template = new PublicKey ();
        template.getLabel ().setCharArrayValue ( label );

        return findFirstPublicKey ( session, template );
    }

    /**
     * Find the first public key on the given token having the given id and the given type
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param id
     *            Id to search for
     * @param type
     *            Required class of asymetric key (RSA / DSA / ECDSA)
     * @return Public key of the given type having the given id or null if no public key with this type has the given id
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PublicKey findFirstPublicKeyById (
            final LPSession session,
            final byte[] id,
            final AsymetricKeyType type
            )
            throws TokenException
    {
        // Restricts the id match to the given algorithm's public key class.
        final PublicKey template = KeyAlgorithms.newPublicKey ( type );
        template.getId ().setByteArrayValue ( id );

        return findFirstPublicKey ( session, template );
    }

    /**
     * Find the first public key on the token carrying the given label and having the given type (RSA, DSA or ECDSA)
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label to search for
     * @param type
     *            Required class of asymetric key (RSA / DSA / ECDSA)
     * @return The first matching public key or null if no matching public key exists
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PublicKey findFirstPublicKeyByLabel (
            final LPSession session,
            final char[] label,
            final AsymetricKeyType type
            )
            throws TokenException
    {
        // Restricts the label match to the given algorithm's public key class.
        final PublicKey template = KeyAlgorithms.newPublicKey ( type );
        template.getLabel ().setCharArrayValue ( label );

        return findFirstPublicKey ( session, template );
    }

    /**
     * Find the first public key of a given template
     * 
     * @param session
     *            Session to search over
     * @param template
     *            Template to search for
     * @return The first matching public key
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static PublicKey findFirstPublicKey (
            final LPSession session,
            final PublicKey template
            ) throws TokenException
    {
        // Builds a single-template finder for this one lookup.
        final ObjectFinder finder = new ObjectFinder ( template );
        return CastUtils.dynamicCast ( finder.findFirst ( session ), PublicKey.class );
    }

    /**
     * Find all secret keys on the given token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All secret keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<SecretKey> findAllSecretKeys ( final LPSession session ) throws TokenException
    {
        // Covers every secret key type, including the AES and DES variants below.
        return ObjectFinder.SECRET_KEYS.findAll ( session ).getObjectsFilter ( SecretKey.class );
    }

    /**
     * Find all AES secret keys on the token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All AES secret keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<AESSecretKey> findAllAESSecretKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.AES_SECRET_KEYS.findAll ( session ).getObjectsFilter ( AESSecretKey.class );
    }

    /**
     * Find all DES keys on the token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All single DES keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<DESSecretKey> findAllDESSecretKeys ( final LPSession session ) throws TokenException
    {
        // Holds only single DES keys; DES2 and DES3 keys have their own finders.
        return ObjectFinder.DES_SECRET_KEYS.findAll ( session ).getObjectsFilter ( DESSecretKey.class );
    }

    /**
     * Find all DES2 secret keys on the token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All DES2 secret keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<DES2SecretKey> findAllDES2SecretKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.DES2_SECRET_KEYS.findAll ( session ).getObjectsFilter ( DES2SecretKey.class );
    }

    /**
     * Find all DES3 keys on the token
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All DES3 keys on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<DES3SecretKey> findAllDES3SecretKeys ( final LPSession session ) throws TokenException
    {
        return ObjectFinder.DES3_SECRET_KEYS.findAll ( session ).getObjectsFilter ( DES3SecretKey.class );
    }

    /**
     * Find the first secret key on the token carrying the given id
     * 
     * @param session
     *            Session to search into
     * @param id
     *            ID of the secret key to search for
     * @return The first secret key matching the searched id or null if no such key exists
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static SecretKey findFirstSecretKeyById ( final LPSession session, final byte[] id ) throws TokenException
    {
        // A generic SecretKey template does not restrict the key type.
        final SecretKey template = new SecretKey ();
        template.getId ().setByteArrayValue ( id );

        return findFirstSecretKey ( session, template );
    }

    /**
     * Find the first secret key on the token carrying the given label
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label to search for
     * @return The first secret key matching the searched label or null if no secret key matches
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static SecretKey findFirstSecretKeyByLabel ( final LPSession session, final char[] label )
            throws TokenException
    {
        final SecretKey template = new SecretKey ();
        template.getLabel ().setCharArrayValue ( label );

        return findFirstSecretKey ( session, template );
    }

    /**
     * Find the first secret key on the given token having the given id and the given type
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param id
     *            Id to search for
     * @param type
     *            Required class of secret key (see {@link SymetricKeyType} )
     * @return Secret key of the given type having the given id or null if no secret key with this
     * type has the given id
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static SecretKey findFirstSecretKeyById (
            final LPSession session,
            final byte[] id,
            final SymetricKeyType type
            )
            throws TokenException
    {
        // Key type and id must both match.
        final SecretKey template = KeyAlgorithms.newSecretKey ( type );
        template.getId ().setByteArrayValue ( id );

        return findFirstSecretKey ( session, template );
    }

    /**
     * Find the first secret key on the token carrying the given label and having the given type
     * (AES, DES3 etc.)
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label to search for
     * @param type
     *            Required type of secret key (see {@link SymetricKeyType} )
     * @return The first matching secret key or null if no matching secret key exists
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static SecretKey findFirstSecretKeyByLabel (
            final LPSession session,
            final char[] label,
            final SymetricKeyType type
            )
            throws TokenException
    {
        // Key type and label must both match.
        final SecretKey template = KeyAlgorithms.newSecretKey ( type );
        template.getLabel ().setCharArrayValue ( label );

        return findFirstSecretKey ( session, template );
    }

    /**
     * Find the first secret key matching an ad-hoc template
     * 
     * @param session
     *            Session to search into
     * @param template
     *            Pkcs11 template to use
     * @return A fetched object of the given template if any
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static SecretKey findFirstSecretKey ( final LPSession session, final SecretKey template )
            throws TokenException
    {
        // Builds a single-template finder for this one lookup.
        final ObjectFinder finder = new ObjectFinder ( template );
        return CastUtils.dynamicCast ( finder.findFirst ( session ), SecretKey.class );
    }

    /**
     * Find all the X.509 certificates on the token that are compatible to JCE
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param provider
     *            JCE provider to use for X.509 object conversion
     * @return All X.509 certificates from the specified session along with their equivalent Java
     * X.509 wrappers
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static Map<X509PublicKeyCertificate, X509Certificate> findAllCertificates (
            final LPSession session,
            final String provider
            ) throws TokenException
    {

        // Searching without any restrictions
        return findAllCertificates ( session, BasicConstraintsRequirement.ALL, provider );
    }

    /**
     * Find all the X&#46;509 certificates matching the given type of basic constraints
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param basicConstraintsRequirement
     *            Basic constraints to match
     * @param provider
     *            JCE provider to use for X.509 object conversion
     * @return All X.509 certificates from the specified session that match the given basic
     *         constraints along with their equivalent Java X.509 wrappers
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static Map<X509PublicKeyCertificate, X509Certificate> findAllCertificates (
            final LPSession session,
            final BasicConstraintsRequirement basicConstraintsRequirement,
            final String provider
            ) throws TokenException
    {

        // The certificates are fetched once; the basic-constraints filter is then applied in
        // memory after conversion.
        final List<X509PublicKeyCertificate> x509PublicKeyCertificates = findAllX509PublicKeyCertificates ( session );

        // A LinkedHashMap keeps the token's order so the result iterates in a stable order.
        final Map<X509PublicKeyCertificate, X509Certificate> mappings =
                new LinkedHashMap<X509PublicKeyCertificate, X509Certificate> ();
        for ( int i = 0; i < x509PublicKeyCertificates.size (); i++ )
        {
            // Each certificate is tried on its own, so one that cannot be converted does not abort
            // the whole listing.
            try
            {
                final X509PublicKeyCertificate nativeCertificate = x509PublicKeyCertificates.get ( i );
                final X509Certificate jceCertificate = X509CertificateFactory.convert ( nativeCertificate, provider );

                // The JCE value from getBasicConstraints is -1 for a certificate that is not a CA;
                // the requirement decides which values pass.
                if ( basicConstraintsRequirement.accept ( jceCertificate.getBasicConstraints () ) )
                {
                    // The native object is the key, so looking up a certificate needs the same
                    // iaik instance that was returned here.
                    mappings.put ( nativeCertificate, jceCertificate );
                }
            }
            catch ( final Exception e )
            {

                // Log the fetching error but don't stop fetching rest of certificates
                logger.error ( e.getMessage (), e );
            }
        }
        return mappings;
    }

    /**
     * Find all X&#46;509 certificates of a token and dispatch them according to their basic
     * constraint nature
     * <p>
     * Generally CA certificates have 'basic constraint' extension while end-entity certificates don't.
     * </p>
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param provider
     *            JCE provider to use for X&#46;509 object conversion
     * @return All X&#46;509 certificates from the specified session and grouped into
     *         {@link TokenCertificates} object
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static TokenCertificates findCertificates ( final LPSession session, final String provider )
            throws TokenException
    {

        // Unlike the filtering overload, every certificate that converts lands in one of the two
        // maps.
        final List<X509PublicKeyCertificate> x509PublicKeyCertificates = findAllX509PublicKeyCertificates ( session );

        final Map<X509PublicKeyCertificate, X509Certificate> endEntities =
                new LinkedHashMap<X509PublicKeyCertificate, X509Certificate> ();
        final Map<X509PublicKeyCertificate, X509Certificate> authorities =
                new LinkedHashMap<X509PublicKeyCertificate, X509Certificate> ();
        for ( int i = 0; i < x509PublicKeyCertificates.size (); i++ )
        {
            try
            {
                final X509PublicKeyCertificate nativeCertificate = x509PublicKeyCertificates.get ( i );
                final X509Certificate jceCertificate = X509CertificateFactory.convert ( nativeCertificate, provider );

                // Any certificate that END_ENTITY does not accept is treated as an authority;
                // there is no third group.
                if ( BasicConstraintsRequirement.END_ENTITY.accept ( jceCertificate.getBasicConstraints () ) )
                {
                    endEntities.put ( nativeCertificate, jceCertificate );
                }
                else
                {
                    // Certificates that fail conversion appear in neither map; they are only
                    // logged.
                    authorities.put ( nativeCertificate, jceCertificate );
                }
            }
            catch ( final Exception e )
            {

                // Log the fetching error but don't stop fetching rest of certificates
                logger.error ( e.getMessage (), e );
            }
        }
        // Both maps keep the token's order through LinkedHashMap.
        return new TokenCertificates ( endEntities, authorities );
    }

    /**
     * Find all X.509 certificates on the token
     * <p>
     * Note that there is no mandatory link between an X.509 certificate and the cryptographic keys of the token;
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @return All X.509 certificates found on the token
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static List<X509PublicKeyCertificate> findAllX509PublicKeyCertificates ( final LPSession session )
            throws TokenException
    {
        // WTLS certificates are excluded because only the X.509 class is kept.
        return ObjectFinder.X509_PUBLIC_KEY_CERTIFICATES.findAll ( session )
                .getObjectsFilter ( X509PublicKeyCertificate.class );
    }

    /**
     * Find the first X.509 certificate on the given token having the given id
     * 
     * @param session
     *            PKCS#11 session of the desired token
     * @param id
     *            Id to search for
     * @return X.509 certificate having the given id or null if no certificate has the given id
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static X509PublicKeyCertificate findFirstX509PublicKeyCertificateById (
            final LPSession session, final byte[] id
            )
            throws TokenException
    {
        final X509PublicKeyCertificate template = new X509PublicKeyCertificate ();
        // A null id is stored as given.
        template.getId ().setByteArrayValue ( id );

        return findFirstX509PublicKeyCertificate ( session, template );
    }

    /**
     * Find the first X.509 certificate on the given token having the given label
     * 
     * @param session
     *            Session to search into
     * @param label
     *            Label of the certificate to search for
     * @return The first X.509 certificate matching the label or null if no such certificate exists
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static X509PublicKeyCertificate findFirstX509PublicKeyCertificateByLabel (
            final LPSession session,
            final char[] label
            )
            throws TokenException
    {
        final X509PublicKeyCertificate template = new X509PublicKeyCertificate ();
        template.getLabel ().setCharArrayValue ( label );

        return findFirstX509PublicKeyCertificate ( session, template );
    }

    /**
     * Find the first X.509 certificate matching an ad-hoc template
     * 
     * @param session
     *            Session to search into
     * @param template
     *            Certificate template to search for
     * @return The first matching X.509 certificate
     * @throws TokenException
     *             If an error occurs when retrieving token objects; see iaik error code for details
     */
    public static X509PublicKeyCertificate findFirstX509PublicKeyCertificate (
            final LPSession session,
            final X509PublicKeyCertificate template
            ) throws TokenException
    {
        final ObjectFinder finder = new ObjectFinder ( template );
        // Null when no certificate matches.
        return CastUtils.dynamicCast ( finder.findFirst ( session ), X509PublicKeyCertificate.class );
    }
}
