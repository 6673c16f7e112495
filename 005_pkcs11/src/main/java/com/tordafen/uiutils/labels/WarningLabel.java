package com.tordafen.uiutils.labels;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label for a warning, shown in bold.
 */
public class WarningLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	public WarningLabel(final String text) {
		super(text);
		// Derived from the current font, so only the weight changes and the family and size are
		// kept.
		setFont(getFont().deriveFont(Font.BOLD));
	}
}
