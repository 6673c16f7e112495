package com.tordafen.pkcs11.objects.find;

import com.tordafen.commons.utils.ArrayUtils;
import com.tordafen.commons.utils.ConversionUtils;
import com.tordafen.commons.utils.LPLogger;
import com.tordafen.commons.utils.ValidationUtils;
import com.tordafen.fileutils.codecs.BinaryCodecs;
import com.tordafen.pkcs11.key.AsymetricKeyType;
import com.tordafen.pkcs11.key.KeyAlgorithms;
import com.tordafen.pkcs11.key.SymetricKeyType;
import com.tordafen.pkcs11.objects.Objects;
import com.tordafen.pkcs11.session.LPSession;

import iaik.pkcs.pkcs11.TokenException;
import iaik.pkcs.pkcs11.objects.Attribute;
import iaik.pkcs.pkcs11.objects.ByteArrayAttribute;
import iaik.pkcs.pkcs11.objects.Certificate;
import iaik.pkcs.pkcs11.objects.CharArrayAttribute;
import iaik.pkcs.pkcs11.objects.Data;
import iaik.pkcs.pkcs11.objects.GenericTemplate;
import iaik.pkcs.pkcs11.objects.Key;
import iaik.pkcs.pkcs11.objects.PrivateKey;
import iaik.pkcs.pkcs11.objects.PublicKey;
import iaik.pkcs.pkcs11.objects.SecretKey;
import iaik.pkcs.pkcs11.objects.WTLSCertificate;
import iaik.pkcs.pkcs11.objects.X509PublicKeyCertificate;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Pattern compilation to easily fetch PKCS object from smartcard or token. Syntax is:
 * 
 * <pre>
 *     objects-specs::= object-spec [&quot;;&quot; objects-specs]
 *     object-spec::= types-objects [spec-object] [&quot;:&quot; id] [&quot;#&quot; label]
 *     
 *     with
 *      &quot;types-objects&quot;::={
 *      &quot;pu&quot;|&quot;public&quot; ,
 *      &quot;pr&quot;|&quot;private&quot; ,
 *      &quot;se&quot;|&quot;secret&quot; ,
 *      &quot;da&quot;|&quot;data&quot; ,
 *      &quot;ce&quot;|&quot;certificate&quot; ,
 *      &quot;*&quot;
 *     }
 *     (only the first two characters are significant)
 *     
 *     spec-object:= &quot;(&quot; + spec + list(&quot;|&quot; + spec) + &quot;)&quot;
 *     
 *     with
 *          for public and private keys:
 *              spec:= name of an AsymetricKeyType
 *          for secret key
 *              spec ::= name of a SymetricKeyType
 *          for certificates
 *              spec:=
 *              {X.509} // Standard X&#46;509 v3 public-key certificate
 *              | {WTLS} // Wireless Transport Layer Security certificate
 *  
 *     id::= ( hexa-chars ), taken after the last &quot;:&quot; before the label
 *     label::= ( chars ), taken after the last &quot;#&quot;
 * </pre>
 */
public final class ObjectPattern
{

    /**
     * Logs parts of the pattern that are rejected while compiling; compilation keeps going past
     * them.
     */
    private static final LPLogger logger = LPLogger.getLogger ( ObjectPattern.class );

    /**
     * Not final, but nothing in this class changes it after construction.
     */
    private String pattern;

    /**
     * Fetch PKCS object on the token with a given text pattern
     * 
     * @param pattern
     *            Text pattern used to seek PKCS object on a PKI token (see javadoc for a description of the syntax)
     * @param session
     *            Session the search is carried over
     * @return The found objects that match the given pattern
     * 
     * @throws TokenException
     *             If an error occurs during fetch operation on the token
     */
    public static Objects find ( final String pattern, final LPSession session ) throws TokenException
    {
        // The pattern is compiled anew on every call; nothing is cached.
        return new ObjectPattern ( pattern ).compile ().findAll ( session );
    }

    /**
     * Constructor
     * 
     * @param pattern
     *            Pattern to compile
     */
    public ObjectPattern ( final String pattern )
    {
        super ();
        // A null pattern is allowed here and is treated as "match everything" when compiled.
        this.pattern = pattern;
    }

    /**
     * Compile the pattern to be used by a {@link ObjectFinder}
     * 
     * @return An object finder that will perform the search as expressed in the compile pattern
     */
    public ObjectFinder compile ()
    {
        // A LinkedHashSet keeps templates in the order of the pattern's parts; duplicates are
        // removed only if the iaik objects compare as equal.
        final Set<iaik.pkcs.pkcs11.objects.Object> objectTemplates =
                new LinkedHashSet<iaik.pkcs.pkcs11.objects.Object> ();
        // An absent pattern falls back to one generic template, which selects all objects.
        if ( ValidationUtils.isStringNullOrEmpty ( this.pattern ) )
        {
            objectTemplates.add ( new GenericTemplate () );
        }
        else
        {
            // Example: "pr(RSA):0A1B;ce#sign" gives the two parts "pr(RSA):0A1B" and "ce#sign".
            final String[] objectTemplatePatterns = ArrayUtils.explode ( this.pattern, ";" );
            for ( int i = 0; i < objectTemplatePatterns.length; i++ )
            {
                final String objectTemplatePattern = objectTemplatePatterns[i];
                // Each part contributes zero or more templates; a part with an unknown type
                // contributes none.
                objectTemplates.addAll ( compile ( objectTemplatePattern ) );
            }

            // If no pattern matched, select ALL objects
            if ( objectTemplates.isEmpty () )
            {
                // An all-invalid pattern such as "zz" therefore matches everything rather than
                // nothing.
                objectTemplates.add ( new GenericTemplate () );
            }
        }
        // The finder searches with the union of all templates collected above.
        return new ObjectFinder ( objectTemplates );
    }

    /**
     * Compile pattern from a single string
     * 
     * @param objectTemplatePattern
     *            Pattern to compile into a valid object template
     * @return The equivalent native PKCS11 template for the pattern
     */
    private List<iaik.pkcs.pkcs11.objects.Object> compile ( final String objectTemplatePattern )
    {
        final List<iaik.pkcs.pkcs11.objects.Object> templates = new ArrayList<iaik.pkcs.pkcs11.objects.Object> ();
        // A part shorter than two characters gets no templates, so even its id or label cannot
        // apply.
        if ( objectTemplatePattern.length () >= 2 )
        {

            // The object type is given by the first two characters
            final String objectType = objectTemplatePattern.substring ( 0, 2 );
            // Only the prefix is compared, so "pub", "public" and "pu" all select public keys.
            if ( objectType.equalsIgnoreCase ( "pu" ) )
            {
                templates.addAll ( compilePublicKey ( objectTemplatePattern ) );
            }
            else if ( objectType.equalsIgnoreCase ( "pr" ) )
            {
                templates.addAll ( compilePrivateKey ( objectTemplatePattern ) );
            }
            else if ( objectType.equalsIgnoreCase ( "se" ) )
            {
                templates.addAll ( compileSecretKey ( objectTemplatePattern ) );
            }
            else if ( objectType.equalsIgnoreCase ( "ce" ) )
            {
                templates.addAll ( compileCertificate ( objectTemplatePattern ) );
            }

            // Data
            else if ( objectType.equalsIgnoreCase ( "da" ) )
            {
                // Data templates receive neither id nor label below, because applyId and
                // applyLabel only handle generic templates, keys and X.509 certificates.
                templates.add ( new Data () );
            }

            // Any kind of object (anything in the pki section of a token)
            else if ( objectTemplatePattern.startsWith ( "*" ) )
            {

                // Cannot seek for a general template, so we use a generic one
                templates.add ( new GenericTemplate () );
            }
        }

        // Apply any relevant id or label
        final byte[] id = extractId ( objectTemplatePattern );
        // When templates is empty, the id and label have no effect.
        applyId ( templates, id );

        // The label runs to the end of the part; example: "pu:01#my key" gives the label "my key",
        // so a "#" placed before ":" would put the id text into the label.
        final String label = extractLabel ( objectTemplatePattern );
        applyLabel ( templates, label );

        return templates;
    }

    /**
     * Compile a pattern of kind "public key"
     * 
     * @param pattern
     *            Pattern to compile into a list of valid native public key templates
     * @return A list of native keys corresponding to the pattern
     */
    private List<PublicKey> compilePublicKey ( final String pattern )
    {
        final List<PublicKey> templates = new ArrayList<PublicKey> ();
        // Each spec is matched to an enum name; names that do not match are skipped without
        // notice.
        final String[] specs = extractSpecs ( pattern );
        for ( final String spec : specs )
        {
            final AsymetricKeyType keyType =
                    (AsymetricKeyType)ConversionUtils.convertEnum ( AsymetricKeyType.class, spec, null );
            if ( keyType != null )
            {
                templates.add ( KeyAlgorithms.newPublicKey ( keyType ) );
            }
        }

        // If no particular type selected, return the most generic template
        if ( templates.isEmpty () )
        {
            // Example: "pu(FOO)" falls back to any public key because FOO is not an
            // AsymetricKeyType.
            templates.add ( new PublicKey () );
        }
        return templates;
    }

    /**
     * Compile a pattern of kind "private key" into a series of pkcs11 keys
     * 
     * @param pattern
     *            Pattern to compile into a list of valid native private key templates
     * @return A list of native keys corresponding to the pattern
     */
    private List<PrivateKey> compilePrivateKey ( final String pattern )
    {
        final List<PrivateKey> templates = new ArrayList<PrivateKey> ();
        final String[] specs = extractSpecs ( pattern );
        for ( final String spec : specs )
        {
            final AsymetricKeyType keyType =
                    (AsymetricKeyType)ConversionUtils.convertEnum ( AsymetricKeyType.class, spec, null );
            if ( keyType != null )
            {
                templates.add ( KeyAlgorithms.newPrivateKey ( keyType ) );
            }
        }

        // If no particular type selected, return the most generic template
        if ( templates.isEmpty () )
        {
            // An unmatched or absent spec widens the search to every private key algorithm.
            templates.add ( new PrivateKey () );
        }
        return templates;
    }

    /**
     * Compile a pattern of kind "secret key" into a series of secret key templates
     * 
     * @param pattern
     *            Pattern to compile into a list of valid native secret key templates
     * @return A list of native keys corresponding to the pattern
     */
    private List<SecretKey> compileSecretKey ( final String pattern )
    {
        final List<SecretKey> templates = new ArrayList<SecretKey> ();
        final String[] specs = extractSpecs ( pattern );
        for ( final String spec : specs )
        {
            final SymetricKeyType keyType =
                    (SymetricKeyType)ConversionUtils.convertEnum ( SymetricKeyType.class, spec, null );
            if ( keyType != null )
            {
                templates.add ( KeyAlgorithms.newSecretKey ( keyType ) );
            }
        }

        // If no particular type selected, return the most generic template
        if ( templates.isEmpty () )
        {
            // An unmatched or absent spec widens the search to every secret key type.
            templates.add ( new SecretKey () );
        }
        return templates;
    }

    /**
     * Compile a pattern of kind "certificate" into a series of certificate templates
     * 
     * @param pattern
     *            Pattern to compile into a list of valid native certificate templates
     * @return A list of native certificates corresponding to the pattern
     */
    private List<Certificate> compileCertificate ( final String pattern )
    {
        final List<Certificate> templates = new ArrayList<Certificate> ();
        final String[] specs = extractSpecs ( pattern );
        for ( final String spec : specs )
        {
            // The names are compared literally, so "X509" without the dot is not recognized.
            if ( spec.equalsIgnoreCase ( "X.509" ) )
            {
                templates.add ( new X509PublicKeyCertificate () );
            }
            else if ( spec.equalsIgnoreCase ( "WTLS" ) )
            {
                templates.add ( new WTLSCertificate () );
            }
        }

        // If no particular type selected, return the X.509 certificate template
        if ( templates.isEmpty () )
        {
            // The default is X.509 only; WTLS certificates are found only when asked for
            // explicitly.
            templates.add ( new X509PublicKeyCertificate () );
        }
        return templates;
    }

    /**
     * Extract specifications from the given pattern
     * 
     * @param pattern
     *            Pattern to extract information from
     * @return The extracted specs (i.e. the value that appear in the "WHATEVER(a1|a2|a7|a9)" pattern)
     */
    private String[] extractSpecs ( final String pattern )
    {
        String[] specParts = null;
        // Two characters are just the type prefix, so a spec list needs a longer part.
        if ( pattern.length () > 2 )
        {
            final int openingIndex = pattern.indexOf ( "(" );
            if ( openingIndex >= 0 )
            {
                // The first ")" is used even if it comes before "(", in which case no specs are
                // extracted.
                final int closingIndex = pattern.indexOf ( ")" );
                if ( openingIndex < closingIndex )
                {

                    // Brackets are well ordered: take what lies between them
                    final String specPattern = pattern.substring ( openingIndex + 1, closingIndex );
                    // The separator is a regular expression, so "|" is escaped. Example:
                    // "pr(RSA|DSA)" gives "RSA" and "DSA".
                    specParts = ArrayUtils.explode ( specPattern, "\\|" );
                }
            }
        }
        if ( specParts == null )
        {
            // Returns an empty array, never null, so callers can loop over it directly.
            specParts = ArrayUtils.EMPTY_STRING_ARRAY;
        }
        return specParts;
    }

    /**
     * Extract id that appears in the given pattern
     * <p>
     * id is located after the last <tt>:</tt> sign before the label
     * </p>
     * 
     * @param pattern
     *            Pattern to extract information from
     * @return Id in the pattern interpreted as a byte array (null if no suitable id)
     */
    private byte[] extractId ( final String pattern )
    {
        byte[] id = null;
        // The last colon before the label is used, so an id may not itself contain ":".
        final int labelSeparatorIndex = pattern.lastIndexOf ( "#" );
        final int idEndIndex = labelSeparatorIndex != -1 ? labelSeparatorIndex : pattern.length ();
        final int lastIdSeparatorIndex = pattern.lastIndexOf ( ":", idEndIndex );
        if ( lastIdSeparatorIndex != -1 )
        {
            try
            {
                final String hexId = pattern.substring ( lastIdSeparatorIndex + 1, idEndIndex );
                // Example: "pr:0A1B" gives the two bytes 0x0A and 0x1B. A trailing ":" gives an
                // empty string, and the result then depends on the codec.
                id = BinaryCodecs.HEX.decode ( hexId );
            }
            catch ( final Exception e )
            {

                // Not a valid hexa string: log it and go on without id
                logger.error ( e.getMessage (), e );
            }
        }
        return id;
    }

    /**
     * Apply the given id into the given templates
     * <p>
     * Only generic templates, keys and X.509 certificates get the id; other templates are left unchanged
     * </p>
     * 
     * @param templates
     *            Native templates to apply id to
     * @param id
     *            Id to apply to the above templates
     */
    private void applyId ( final List<iaik.pkcs.pkcs11.objects.Object> templates, final byte[] id )
    {
        if ( id != null )
        {
            for ( int i = 0; i < templates.size (); i++ )
            {
                final iaik.pkcs.pkcs11.objects.Object object = templates.get ( i );

                // Generic templates get an explicit ID attribute
                if ( object instanceof GenericTemplate )
                {
                    final GenericTemplate genericTemplate = (GenericTemplate)object;
                    final ByteArrayAttribute idAttribute = new ByteArrayAttribute ( Attribute.ID );
                    idAttribute.setByteArrayValue ( id );
                    genericTemplate.addAttribute ( idAttribute );
                }
                else if ( object instanceof Key )
                {
                    final Key key = (Key)object;
                    // The same id is written into every key template of this part.
                    key.getId ().setByteArrayValue ( id );
                }
                else if ( object instanceof X509PublicKeyCertificate )
                {
                    final X509PublicKeyCertificate certificate = (X509PublicKeyCertificate)object;
                    certificate.getId ().setByteArrayValue ( id );
                }
            }
        }
    }

    /**
     * Extract label from the given pattern
     * <p>
     * label is located after the last <tt>#</tt> sign
     * </p>
     * 
     * @param pattern
     *            Pattern from which label is to be extracted
     * @return Extracted label or {@code null} if no label has been extracted
     */
    private String extractLabel ( final String pattern )
    {
        String label = null;
        // The label may contain ":", but an id placed after the label would end up inside the
        // label text.
        final int lastLabelSeparatorIndex = pattern.lastIndexOf ( "#" );
        if ( lastLabelSeparatorIndex != -1 )
        {
            try
            {
                // The label can be empty when the part ends with "#"; a "#" with nothing after it
                // still sets an empty label.
                label = pattern.substring ( lastLabelSeparatorIndex + 1 );
            }
            catch ( final Exception e )
            {
                logger.error ( e.getMessage (), e );
            }
        }
        return label;
    }

    /**
     * Apply the given label into the given templates
     * 
     * @param templates
     *            Native templates to apply label to
     * @param label
     *            Label to apply to the above templates
     */
    private void applyLabel ( final List<iaik.pkcs.pkcs11.objects.Object> templates, final String label )
    {
        if ( label != null )
        {
            // One char array is shared by all templates of this part.
            final char[] labelChars = label.toCharArray ();
            for ( int i = 0; i < templates.size (); i++ )
            {
                final iaik.pkcs.pkcs11.objects.Object object = templates.get ( i );

                // Generic templates get an explicit LABEL attribute
                if ( object instanceof GenericTemplate )
                {
                    final GenericTemplate genericTemplate = (GenericTemplate)object;
                    // Despite the variable name, this is the LABEL attribute.
                    final CharArrayAttribute idAttribute = new CharArrayAttribute ( Attribute.LABEL );
                    idAttribute.setCharArrayValue ( labelChars );
                    genericTemplate.addAttribute ( idAttribute );
                }
                else if ( object instanceof Key )
                {
                    final Key key = (Key)object;
                    key.getLabel ().setCharArrayValue ( labelChars );
                }
                else if ( object instanceof X509PublicKeyCertificate )
                {
                    final X509PublicKeyCertificate certificate = (X509PublicKeyCertificate)object;
                    certificate.getLabel ().setCharArrayValue ( labelChars );
                }
            }
        }
    }
}
