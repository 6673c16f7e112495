package com.tordafen.uiutils.listeners;

/**
 * Callback without event, run when a link is activated.
 */
public interface BasicActionListener {

	/**
	 * Takes no event; JLinkButtonLabel runs it on left clicks only.
	 */
	void actionPerformed();
}
