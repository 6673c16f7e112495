package com.tordafen.pkcs11;

import com.tordafen.pkcs11.token.LPToken;

import java.util.EventListener;

/**
 * Event when a token has been inserted or removed
 * 
 */
public interface TokenManagerListener extends EventListener
{
	/**
	 * Event when a token is inserted
	 * 
	 * @param token
	 */
	void tokenInserted(LPToken token);
	
	/**
	 * Event when a token is removed
	 * 
	 * @param token
	 */
	void tokenRemoved(LPToken token);
}
