package com.tordafen.pkcs11;

import com.tordafen.fileutils.SpecialFolders;

import java.io.File;

/**
 * Standard directories used by the Token Manager
 * 
 */
public final class TokenManagerDirectory
{		
	/**
	 * Token Manager directory name : <b>tokenmanager</b>
	 */
	public static final String TOKEN_MANAGER_DIRECTORY_NAME = "tokenmanager";	
	
	/**
	 * Token Manager directory : <b>LPDIR/tokenmanager</b>
	 * @see SpecialFolders#locateUserHomeLPSubDirectory(String)
	 */
	public static final File TOKEN_MANAGER_DIRECTORY = SpecialFolders.locateUserHomeLPSubDirectory(TOKEN_MANAGER_DIRECTORY_NAME);
	
	/**
	 * Holds constants only and is never instantiated.
	 */
	private TokenManagerDirectory()
	{
		// static fields only
	}	
}
