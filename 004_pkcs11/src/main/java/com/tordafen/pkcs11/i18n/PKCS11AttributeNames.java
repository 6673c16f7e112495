package com.tordafen.pkcs11.i18n;

/**
 * PKCS#11 attribute names
 */
public final class PKCS11AttributeNames
{	
	// Storage
	
	/**
	 * Private
	 */
	public static final String STORAGE_PRIVATE = "Storage.Private"; 
	
	/**
	 * Token
	 */
	public static final String STORAGE_TOKEN = "Storage.Token"; 
	
	/**
	 * Label
	 */
	public static final String STORAGE_LABEL = "Storage.Label"; 
	
	//
	// Data
	//	
	/**
	 * Object ID
	 */
	public static final String DATA_OBJECT_ID = "Data.ObjectID";

	/**
	 * Application
	 */
	public static final String DATA_APPLICATION = "Data.Application";
	
	//
	// Certificate
	//	
	
	/**
	 * Start date
	 */
	public static final String CERTIFICATE_START_DATE = "Certificate.StartDate";
	
	/**
	 * End date
	 */
	public static final String CERTIFICATE_END_DATE = "Certificate.EndDate";
	
	/**
	 * Certificate Category
	 */
	public static final String CERTIFICATE_CERTIFICATE_CATEGORY = "Certificate.CertificateCategory";
	
	/**
	 * Trusted
	 */
	public static final String CERTIFICATE_TRUSTED = "Certificate.Trusted";
	
	//
	// X509Certificate
	//
	
	/**
	 * ID
	 */
	public static final String X509_PUBLIC_KEY_CERTIFICATE_ID = "X509PublicKeyCertificate.Id";
	
	//
	// Key
	//	
	
	/**
	 * ID
	 */
	public static final String KEY_ID = "Key.Id";
	
	/**
	 * Start date
	 */
	public static final String KEY_START_DATE = "Key.StartDate";
	
	/**
	 * End date
	 */
	public static final String KEY_END_DATE = "Key.EndDate";
	
	/**
	 * Derive
	 */
	public static final String KEY_DERIVE = "Key.Derive";
		
	//
	// Secret Key
	//
	
    /** Key can be used to sign. */
    public static final String SECRET_KEY_SIGN = "SecretKey.Sign";
    
    /**
     * Key can be used to verify.
     */
    public static final String SECRET_KEY_VERIFY = "SecretKey.Verify";
    
    /** Key can be used to encrypt. */
    public static final String SECRET_KEY_ENCRYPT = "SecretKey.Encrypt"; 
    
    /** Key can be used to decrypt. */
    public static final String SECRET_KEY_DECRYPT = "SecretKey.Decrypt"; 
    
    /** Key can be used to wrap (i.e. export) other keys. */
    public static final String SECRET_KEY_WRAP = "SecretKey.Wrap"; 
    
    /**
     * Message key for display; the text is looked up by the i18n layer.
     */
    public static final String SECRET_KEY_WRAP_WITH_TRUSTED = "SecretKey.WrapWithTrusted";
    
    /** Key can be used to unwrap (i.e. import) other keys. */
    public static final String SECRET_KEY_UNWRAP = "SecretKey.Unwrap"; 
    
    public static final String SECRET_KEY_TRUSTED = "SecretKey.Trusted";
    
    /** Key is extractable. */
    public static final String SECRET_KEY_EXTRACTABLE = "SecretKey.Extractable"; 
    
    // AES
    
    public static final String AES_SECRET_KEY_VALUE_LEN = "AESSecretKey.ValueLen";
    
    //
    // Public Key
    //
	
	public static final String PUBLIC_KEY_VERIFY = "PublicKey.Verify";
	public static final String PUBLIC_KEY_VERIFY_RECOVER = "PublicKey.VerifyRecover";
	public static final String PUBLIC_KEY_ENCRYPT = "PublicKey.Encrypt";
	public static final String PUBLIC_KEY_WRAP = "PublicKey.Wrap";
	public static final String PUBLIC_KEY_TRUSTED = "PublicKey.Trusted";	
	
    //
    // Private Key
    //
	
    /** Key can be used to sign. */
    public static final String PRIVATE_KEY_SIGN = "PrivateKey.Sign";
    
	public static final String PRIVATE_KEY_SIGN_RECOVER = "PrivateKey.SignRecover";
	
    /** Key can be used to decrypt. */
    public static final String PRIVATE_KEY_DECRYPT = "PrivateKey.Decrypt"; 
    
    public static final String PRIVATE_KEY_WRAP_WITH_TRUSTED = "PrivateKey.WrapWithTrusted";
    
    /** Key can be used to unwrap (i.e. import) other keys. */
    public static final String PRIVATE_KEY_UNWRAP = "PrivateKey.Unwrap"; 
    
    /** 
     * Key needs to be authenticated for every signature.
     */
    public static final String PRIVATE_KEY_ALWAYS_AUTHENTICATE = "PrivateKey.AlwaysAuthenticate";
    
    /** Key is extractable. */
    public static final String PRIVATE_KEY_EXTRACTABLE = "PrivateKey.Extractable"; 
    
    //
    // RSA Public Key
    //
    
    public static final String RSA_PUBLIC_KEY_PUBLIC_EXPONENT = "RSAPublicKey.PublicExponent";
    /**
     * Keys are dotted, the class name then the attribute name, and are used as message keys.
     */
    public static final String RSA_PUBLIC_KEY_MODULUS_BITS = "RSAPublicKey.ModulusBits";
    
    //
    // EC Public Key
	//
	public static final String ECDSA_PUBLIC_KEY_ECDSA_PARAMS = "ECDSAPublicKey.ECDSAParams";
    
    /**
     * Holds constants only and is never instantiated.
     */
    private PKCS11AttributeNames()
    {
    	// constants only
    }
}
