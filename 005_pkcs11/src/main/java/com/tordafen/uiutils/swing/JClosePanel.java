/*
 * Right-aligned button bar holding a single button whose click cancels the given window through
 * CancelWindowAction, the same action Escape uses.
 */
package com.tordafen.uiutils.swing;

import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.actions.CancelWindowAction;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Button bar with a Close button that cancels the window.
 */
public class JClosePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public JClosePanel(final ICancellableWindow window) {
		super(new FlowLayout(FlowLayout.RIGHT));
		// The text comes from the look and feel's defaults, so it follows its language; a missing
		// key gives a button with no text.
		JButton closeButton = new JButton(UIManager.getString("InternalFrameTitlePane.closeButtonText"));
		closeButton.addActionListener(new CancelWindowAction(window));
		add(closeButton);
	}
}
