package com.tordafen.uiutils.swing;

import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Read-only label for a text of several lines, one per line break, looking like a JLabel.
 */
public class JMultilineLabel extends JTextArea {

	private static final long serialVersionUID = 1L;

	public JMultilineLabel(final String text) {
		super(text);
		setEditable(false);
		// Not focusable, so Tab passes over it as over a JLabel.
		setFocusable(false);
		// Transparent and borderless so the text area blends into its parent.
		setOpaque(false);
		setBorder(null);
		setFont(UIManager.getFont("Label.font"));
		setForeground(UIManager.getColor("Label.foreground"));
	}
}
