/*
 * Wraps an LPTokenManagerPanel in a non-modal dialog with Select, Details and Cancel buttons, and
 * relays certificate selections to its own listeners. The dialog registers itself as a selection
 * listener on the panel. A selection made inside the panel, or a Select click, therefore ends in
 * fireCertificateSelection, which calls each listener added here. The constructor builds the
 * dialog and also shows it. cancelPressed, the callback handed to the cancel helpers, calls
 * dispose, which tears down the panel's token manager when finalizeOnClosed is set.
 */
package com.tordafen.pkcs11.ui;

import com.tordafen.commons.utils.BundleHelper;
import com.tordafen.pkcs11.key.LPKeyEntry;
import com.tordafen.swing.JTreeTable;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.actions.CancelWindowAction;
import com.tordafen.uiutils.listeners.CancelWindowListener;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

public class LPTokenManagerDialog implements KeyEntrySelectionListener, ICancellableWindow {
	private static ResourceBundle bundle = BundleHelper.getBundle(LPTokenManagerDialog.class);

	private JButton selectButton;
	private JButton detailsButton;
	private JButton cancelButton;
	private JDialog dialog;

	private LPTokenManagerPanel tokenManagerPanel;
	private EventListenerList listenerList = new EventListenerList();

	/**
	 * When true, dispose also tears down the panel's token manager; when false, the panel outlives
	 * the window and the caller owns its cleanup.
	 */
	private boolean finalizeOnClosed;


	/**
	 * Defaults finalizeOnClosed to true.
	 */
	public LPTokenManagerDialog(Frame frame, LPTokenManagerParams params) {
		this(frame, params, true);
	}

	public LPTokenManagerDialog(Frame frame, LPTokenManagerParams params, boolean finalizeOnClosed) {
		this.finalizeOnClosed = finalizeOnClosed;
		dialog = new JDialog(frame);
		dialog.setIconImage(TokenIcons.token_manager_image);
		dialog.setModal(false);
		dialog.setTitle(bundle.getString("dialog.default.title"));
		// The default close does nothing, so closing is routed through the CancelWindowListener
		// given this dialog rather than disposing the window directly.
		dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		dialog.addWindowListener(new CancelWindowListener(this));
		UIUtilities.makeCancellableByEscape(this);

		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new GridBagLayout());

		// False hides the panel's own details button, because this dialog adds its own in the
		// button row.
		tokenManagerPanel = new LPTokenManagerPanel(dialog, params, false);
		// Registering this dialog lets a double-click in the panel reach certificateSelected and
		// so this dialog's listeners.
		tokenManagerPanel.addCertificateSelectionListener(this);

		GridBagConstraints constraint = new GridBagConstraints();
		constraint.gridx = 0;
		constraint.gridy = 0;
		constraint.weightx = 1.0D;
		constraint.weighty = 1.0D;
		constraint.insets = new Insets(5, 5, 0, 5);
		constraint.fill = GridBagConstraints.BOTH;
		contentPane.add(tokenManagerPanel, constraint);

		// Button panel
		selectButton = new JButton(bundle.getString("select.button.text"));
		selectButton.setEnabled(false); // We will initially not have any selected node
		selectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireCertificateSelection();
			}
		});

		detailsButton = new JButton(bundle.getString("details.button.text"));
		detailsButton.setEnabled(false);
		detailsButton.addActionListener(new ShowCertificateDetailsListener(tokenManagerPanel));
		JTreeTable treeTable = tokenManagerPanel.getTreeTable();
		// One listener receives both buttons so their enabled state can follow the tree table's
		// single selection.
		treeTable.getSelectionModel().addListSelectionListener(
				new TokenTreeSelectionListener(tokenManagerPanel, selectButton, detailsButton));

		cancelButton = new JButton(bundle.getString("cancel.button.text"));
		cancelButton.addActionListener(new CancelWindowAction(this));

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(selectButton);
		buttonPanel.add(detailsButton);
		buttonPanel.add(cancelButton);
		GridBagConstraints gbcButtonPanel = new GridBagConstraints();
		gbcButtonPanel.gridy = 1;
		gbcButtonPanel.gridx = 0;
		gbcButtonPanel.gridwidth = GridBagConstraints.REMAINDER;
		gbcButtonPanel.insets = new Insets(10, 5, 5, 5);
		gbcButtonPanel.anchor = GridBagConstraints.NORTHEAST;
		gbcButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		contentPane.add(buttonPanel, gbcButtonPanel);

		// Packing before centring uses the final size; setVisible comes last, so the constructor
		// returns with the dialog already on screen.
		dialog.pack();
		dialog.setLocationRelativeTo(dialog.getParent());
		dialog.setVisible(true);
	}

	@Override
	public JRootPane getRootPane() {
		return dialog.getRootPane();
	}

	@Override
	public void cancelPressed() {
		dispose();
	}

	public void dispose() {
		// The DESTROYED check keeps a second dispose from destroying again. The order matters:
		// abort a running init, wait until the state leaves INITIALIZING or ABORT_INIT, and only
		// then destroy the token manager.
		if (finalizeOnClosed && tokenManagerPanel != null && tokenManagerPanel.getState() != TokenManagerPanelState.DESTROYED) {
			tokenManagerPanel.interruptInit();
			tokenManagerPanel.waitForInitializationComplete();
			tokenManagerPanel.destroy();
		}
		dialog.dispose();
	}

	/**
	 * A change of modality takes effect only when the dialog is shown, hence the hide and re-show;
	 * with true, the final setVisible blocks the caller until the dialog is hidden.
	 */
	public void setModal(boolean isModal) {
		dialog.setVisible(false);
		dialog.setModal(isModal);
		dialog.setVisible(true);
	}

	public void setLocationRelativeTo(Component parent) {
		dialog.setLocationRelativeTo(parent);
	}

	public void setVisible(boolean isVisible) {
		dialog.setVisible(isVisible);
	}

	public LPTokenManagerPanel getTokenManagerPanel() {
		return tokenManagerPanel;
	}

	/**
	 * Callback from the panel; forwards its selection to this dialog's own listeners.
	 */
	public void certificateSelected() {
		fireCertificateSelection();
	}

	/**
	 * Null when no key entry node is selected, as decided by the panel.
	 */
	public LPKeyEntry getSelectedKeyEntry() {
		return tokenManagerPanel.getSelectedKeyEntry();
	}

	public void addCertificateSelectionListener(KeyEntrySelectionListener l) {
		listenerList.add(KeyEntrySelectionListener.class, l);
	}

	public void removeCertificateSelectionListener(KeyEntrySelectionListener l) {
		listenerList.remove(KeyEntrySelectionListener.class, l);
	}

	private void fireCertificateSelection() {
		KeyEntrySelectionListener[] listeners = listenerList.getListeners(KeyEntrySelectionListener.class);
		// Listeners are called last registered first: with A then B added, B is notified before A.
		for (int i=listeners.length-1; i>=0; i--) {
			listeners[i].certificateSelected();
		}
	}
}
