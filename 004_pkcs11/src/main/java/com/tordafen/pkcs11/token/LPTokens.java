package com.tordafen.pkcs11.token;

import com.tordafen.pkcs11.slot.SlotEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tokens detected on a module, keyed by their identifier; adding or removing a token notifies the
 * slot event listeners.
 */
public class LPTokens {

	private final Map<TokenIdentifier, LPToken> tokens;
	private final List<SlotEventListener> listeners;

	public LPTokens() {
		// Insertion order, so getTokens lists tokens in the order they were added.
		tokens = new LinkedHashMap<TokenIdentifier, LPToken>();
		// Copy-on-write, so a listener can be added or removed while a notification loop is
		// running over the list.
		listeners = new CopyOnWriteArrayList<SlotEventListener>();
	}

	/**
	 * A copy, so callers may add or remove tokens while they iterate.
	 */
	public synchronized Collection<LPToken> getTokens() {
		return new ArrayList<LPToken>(tokens.values());
	}

	/**
	 * Null when no token has this identifier.
	 */
	public synchronized LPToken getToken(final TokenIdentifier tokenIdentifier) {
		return tokens.get(tokenIdentifier);
	}

	/**
	 * Listeners are notified outside the lock, so they may call back into this object.
	 */
	public void addToken(final LPToken token) {
		synchronized (this) {
			// A token whose identifier is already held replaces the previous one, which is not
			// destroyed; tokenInserted is still sent.
			tokens.put(token.getTokenIdentifier(), token);
		}
		final EventObject event = new EventObject(this);
		for (final SlotEventListener listener : listeners) {
			listener.tokenInserted(event, token);
		}
	}

	/**
	 * Destroys the token (provider removed, sessions closed) before the listeners learn of it. A
	 * token that is not held here is left alone.
	 */
	public void remove(final LPToken token) {
		synchronized (this) {
			// The presence test and the removal happen in one step under the lock, so two
			// concurrent removes destroy the token only once.
			if (tokens.remove(token.getTokenIdentifier()) == null) {
				return;
			}
		}
		token.destroy();
		final EventObject event = new EventObject(this);
		for (final SlotEventListener listener : listeners) {
			listener.tokenRemoved(event, token);
		}
	}

	/**
	 * Waits for the operations in progress on the tokens, at most timeout milliseconds in all, then
	 * removes every token.
	 */
	public void clear(final long timeout) {
		// One deadline covers all tokens and each wait gets only what is left of it, so later
		// tokens may get no time at all.
		final long deadline = System.currentTimeMillis() + timeout;
		for (final LPToken token : getTokens()) {
			token.waitFor(deadline - System.currentTimeMillis());
			remove(token);
		}
	}

	public void addSlotEventListener(final SlotEventListener slotEventListener) {
		listeners.add(slotEventListener);
	}

	public void removeSlotEventListener(final SlotEventListener slotEventListener) {
		listeners.remove(slotEventListener);
	}
}
