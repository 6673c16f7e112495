package com.tordafen.uiutils.swing;

import com.tordafen.uiutils.listeners.BasicActionListener;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Label drawn as a hyperlink; a left click runs its listeners in the order they were added.
 */
public class JLinkButtonLabel extends JLabel {

	private static final long serialVersionUID = 1L;

	/**
	 * Copy-on-write: listeners added during a click do not disturb the loop, which sees the list
	 * as it was when the click began.
	 */
	private final transient List<BasicActionListener> basicActionListeners = new CopyOnWriteArrayList<BasicActionListener>();

	public JLinkButtonLabel(final String text) {
		super(text);
		setForeground(Color.BLUE);
		Map<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();
		attributes.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		// The underline is carried by the font, so the text needs no HTML.
		setFont(getFont().deriveFont(attributes));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// Right and middle clicks are ignored.
				if (SwingUtilities.isLeftMouseButton(e)) {
					for (BasicActionListener listener : basicActionListeners) {
						listener.actionPerformed();
					}
				}
			}
		});
	}

	/**
	 * The live list of listeners run on click; callers add to it directly.
	 */
	public List<BasicActionListener> getBasicActionListeners() {
		return basicActionListeners;
	}
}
