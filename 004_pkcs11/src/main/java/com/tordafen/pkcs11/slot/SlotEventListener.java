package com.tordafen.pkcs11.slot;

import com.tordafen.pkcs11.token.LPToken;

import java.util.EventListener;
import java.util.EventObject;

/**
 * The Interface <code>SlotEventListener</code> defines methods that are for a parameter in the LP token slot
 * event subscription and unsubscription methods.
 */
public interface SlotEventListener extends EventListener
{
	/**
	 * Fired when a token is inserted.
	 * @param rEvt PKCS#11 identifier event object
	 * @param rInsertedToken inserted token
	 */
	void tokenInserted(EventObject rEvt, LPToken rInsertedToken);
	
	/**
	 * Fired when a token is removed.
	 * @param rEvt PKCS#11 identifier event object
	 * @param rRemovedToken removed token
	 */
	void tokenRemoved(EventObject rEvt, LPToken rRemovedToken);
}
