package com.tordafen.uiutils;

import javax.swing.JRootPane;

/**
 * A window that can be cancelled by its Cancel button, Escape or its close box.
 */
public interface ICancellableWindow {

	/**
	 * The root pane on which Escape is bound.
	 */
	JRootPane getRootPane();

	/**
	 * Reached through CancelWindowAction and CancelWindowListener, so it runs on the event
	 * dispatch thread.
	 */
	void cancelPressed();
}
