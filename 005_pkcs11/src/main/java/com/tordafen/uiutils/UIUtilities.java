package com.tordafen.uiutils;

import com.tordafen.commons.utils.LPLogger;
import com.tordafen.uiutils.actions.CancelWindowAction;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Static helpers for windows and components.
 */
public final class UIUtilities {

	private static final LPLogger logger = LPLogger.getLogger(UIUtilities.class);

	/**
	 * Links the Escape entry of the input map to the action in the action map; both puts must use
	 * this same key.
	 */
	private static final String CANCEL_ACTION_KEY = "uiutils.cancel";

	private UIUtilities() {
	}

	/**
	 * Binds Escape, anywhere in the window, to {@link ICancellableWindow#cancelPressed()}.
	 */
	public static void makeCancellableByEscape(final ICancellableWindow window) {
		JRootPane rootPane = window.getRootPane();
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child of the window has the focus.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL_ACTION_KEY);
		rootPane.getActionMap().put(CANCEL_ACTION_KEY, new CancelWindowAction(window));
	}

	/**
	 * Gives the focus to the component once the pending events (such as closing a message box)
	 * have been handled.
	 */
	public static void focusComponent(final Component component) {
		// A request made now could be undone by the events still pending, such as a message box
		// giving the focus back as it closes.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				component.requestFocusInWindow();
			}
		});
	}

	/**
	 * Centres the component in the usable area of the screen.
	 */
	public static void centerComponentInScreen(final Component component) {
		Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
		// The component is centred on the usable area, not the whole screen. Example: an area at x
		// 0 and 1920 wide with a component 600 wide gives x = 660.
		int x = screen.x + (screen.width - component.getWidth()) / 2;
		int y = screen.y + (screen.height - component.getHeight()) / 2;
		// A component larger than the area would get a negative offset; clamping keeps its
		// top-left corner on screen.
		component.setLocation(Math.max(screen.x, x), Math.max(screen.y, y));
	}

	/**
	 * Asks an OK/Cancel question.
	 *
	 * @return the JOptionPane option chosen: OK_OPTION, CANCEL_OPTION or CLOSED_OPTION.
	 */
	public static int askQuestion(final Component parent, final String question) {
		// The title is the look and feel's default option pane title.
		return JOptionPane.showConfirmDialog(parent, question, UIManager.getString("OptionPane.titleText"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * Sets the platform look and feel; the current one is kept when it cannot be set.
	 */
	public static void useSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			logger.warn("Cannot set the system look and feel: " + e.getMessage());
		}
	}
}
