/*
 * Window listener that treats the close box as Cancel, so closing a window runs the same
 * cancelPressed path as its Cancel button and Escape.
 */
package com.tordafen.uiutils.listeners;

import com.tordafen.uiutils.ICancellableWindow;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes the window close box to {@link ICancellableWindow#cancelPressed()}.
 */
public class CancelWindowListener extends WindowAdapter {

	private final ICancellableWindow window;

	public CancelWindowListener(final ICancellableWindow window) {
		this.window = window;
	}

	@Override
	public void windowClosing(final WindowEvent e) {
		window.cancelPressed();
	}
}
