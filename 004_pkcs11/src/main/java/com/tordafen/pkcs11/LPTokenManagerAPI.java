package com.tordafen.pkcs11;

/**
 * Token Manager Library API.
 * 
 */
public final class LPTokenManagerAPI
{
	/**
	 * Module name.
	 */
	public static final String NAME = "LPTokenManager";
	
	/**
	 * Token Manager release version.
	 */
	public static final String VERSION = "2.6.14.0";
	
	/**
	 * Token Manager release. Format : NAME_VERSION
	 */
	public static final String COMPLETE_NAME = NAME + "_" + VERSION;
    
    /**
     * Holds constants only and is never instantiated.
     */
    private LPTokenManagerAPI()
    {
    	// static fields only
    }
}
