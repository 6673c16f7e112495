/*
 * Swing action that forwards every firing, from a button or a key binding, to the window's
 * cancelPressed, so Escape and Cancel buttons share one path.
 */
package com.tordafen.uiutils.actions;

import com.tordafen.uiutils.ICancellableWindow;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that cancels a window.
 */
public class CancelWindowAction extends AbstractAction {

	private static final long serialVersionUID = 1L;

	private final transient ICancellableWindow window;

	public CancelWindowAction(final ICancellableWindow window) {
		this.window = window;
	}

	public void actionPerformed(final ActionEvent e) {
		window.cancelPressed();
	}
}
