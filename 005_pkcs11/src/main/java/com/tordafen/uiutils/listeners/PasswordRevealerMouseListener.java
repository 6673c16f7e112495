package com.tordafen.uiutils.listeners;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * Shows the password in clear while the mouse is pressed on the label, and hides it again on
 * release. The label gets a small eye icon to be seen and clicked.
 */
public class PasswordRevealerMouseListener extends MouseAdapter {

	private final JPasswordField passwordField;
	private final char echoChar;

	public PasswordRevealerMouseListener(final JPasswordField passwordField, final JLabel label) {
		this.passwordField = passwordField;
		// Saved once, so release restores the echo character the field had when this listener was
		// built.
		this.echoChar = passwordField.getEchoChar();
		// Replaces any icon already on the label.
		label.setIcon(new EyeIcon());
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	@Override
	public void mousePressed(final MouseEvent e) {
		// Echo character 0 shows the typed characters.
		passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(final MouseEvent e) {
		// A release outside the label still reaches here, because Swing sends it to the component
		// that got the press.
		passwordField.setEchoChar(echoChar);
	}

	/**
	 * A 16x16 outline of an eye.
	 */
	private static final class EyeIcon implements Icon {

		public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
			// Grey when the label is disabled.
			g.setColor(c.isEnabled() ? Color.DARK_GRAY : Color.GRAY);
			// The 13x7 outline covers x 1 to 14 and y 4 to 11 of the 16x16 box; the 6x6 pupil at
			// 5,5 sits in its middle.
			g.drawOval(x + 1, y + 4, 13, 7);
			g.fillOval(x + 5, y + 5, 6, 6);
		}

		public int getIconWidth() {
			return 16;
		}

		public int getIconHeight() {
			return 16;
		}
	}
}
