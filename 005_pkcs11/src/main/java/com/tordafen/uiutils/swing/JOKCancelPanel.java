package com.tordafen.uiutils.swing;

import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.IConfirmableWindow;
import com.tordafen.uiutils.actions.CancelWindowAction;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Button bar with OK and Cancel buttons. OK is the default button of the confirmable window, so
 * Enter confirms it.
 */
public class JOKCancelPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JButton okButton;

	/**
	 * Both roles may be played by the same dialog.
	 */
	public JOKCancelPanel(final IConfirmableWindow confirmableWindow, final ICancellableWindow cancellableWindow) {
		super(new FlowLayout(FlowLayout.RIGHT));
		okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				confirmableWindow.okPressed();
			}
		});
		JButton cancelButton = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
		cancelButton.addActionListener(new CancelWindowAction(cancellableWindow));
		// OK comes before Cancel in the right-aligned bar.
		add(okButton);
		add(cancelButton);
		// Enter now presses OK anywhere in the window; a later setDefaultButton on the same root
		// pane replaces it.
		confirmableWindow.getRootPane().setDefaultButton(okButton);
	}

	/**
	 * The OK button, which callers may relabel.
	 */
	public JButton getOkButton() {
		return okButton;
	}
}
