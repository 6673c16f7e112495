/*
 * Shows a modal dialog asking whether to retry a PIN login, and records the choice as a
 * DialogResult. Each constructor sets the owner and calls init, which builds the layout from the
 * LoginContext, packs, centers and shows the dialog. Because the dialog is modal, setVisible
 * blocks, so the constructor returns only after the dialog has been disposed. okPressed and
 * cancelPressed both go through closeDialog, which stores the result before disposing, so
 * getDialogResult is read after construction returns.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.pkcs11.i18n.PKCS11Messages;
import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.LoginMessages;
import com.tordafen.uiutils.DialogResult;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.IConfirmableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.labels.WarningLabel;
import com.tordafen.uiutils.listeners.CancelWindowListener;
import com.tordafen.uiutils.resources.UIUtilsResources;
import com.tordafen.uiutils.swing.JOKCancelPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class AskToRetryDialog extends JDialog implements IConfirmableWindow, ICancellableWindow
{
	private static final long serialVersionUID = 1L;

	/**
	 * Kept only for createMainPanel, which reads the PIN counter flags; transient, so it is
	 * skipped if the dialog is serialized.
	 */
	private transient LoginContext loginContext;
	/**
	 * Starts as CANCEL in init; only okPressed changes it to OK.
	 */
	private DialogResult dialogResult;

	public AskToRetryDialog(LoginContext loginContext)
	{
		super();
		init(loginContext);
	}
	
	public AskToRetryDialog(Frame owner, LoginContext loginContext)
	{
		super(owner);
		init(loginContext);
	}

	public AskToRetryDialog(Dialog owner, LoginContext loginContext)
	{
		super(owner);
		init(loginContext);
	}

	public AskToRetryDialog(Window owner, LoginContext loginContext)
	{
		super(owner);
		init(loginContext);
	}

	private void init(LoginContext loginContext)
	{
		this.loginContext = loginContext;
		
		// Because of this default, any close that does not go through okPressed reports CANCEL.
		dialogResult = DialogResult.CANCEL;
		
		setTitle(LoginMessages.getMessage("AskToRetryDialog.Title"));
		
		// The window close box no longer hides the dialog on its own; the windowClosing event goes
		// to the listener registered next, so a result can be set.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new CancelWindowListener(this));
		UIUtilities.makeCancellableByEscape(this);
		// Modality must be set before setVisible below, because it makes that call block until the
		// dialog is disposed.
		setModal(true);
		setResizable(false);
		
		// Add other components and actions
		initComponents();

		// Visualize the dialog box
		pack();
		UIUtilities.centerComponentInScreen(this);
		// Blocks here until closeDialog disposes the dialog, so all setup has to happen above this
		// call.
		setVisible(true);
	}
	
	/**
	 * Initializes the components.
	 */
	@SuppressWarnings("deprecation")
	private void initComponents()
	{
		Container contentPane = getContentPane();		
		contentPane.setLayout(new BorderLayout(5, 5));
		
		contentPane.add(createWestPanel(), BorderLayout.WEST);
		contentPane.add(createMainPanel(), BorderLayout.CENTER);
		
		JOKCancelPanel okCancelPanel = new JOKCancelPanel(this, this);
		// The confirm button is relabelled Retry, so an OK result means the user chose to retry.
		okCancelPanel.getOkButton().setText(LoginMessages.getMessage("AskToRetryDialog.Retry"));
		contentPane.add(okCancelPanel, BorderLayout.SOUTH);
	}
	
	/**
	 * Creates the panel on the west part that contains the icon.
	 * 
	 * @return the newly created panel.
	 */
	private JPanel createWestPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(10, 10, 0, 10);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.weightx = 1.0;
		constraints.weighty = 0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		JLabel errorLabel = new JLabel(UIUtilsResources.getError32x32());
		// The error icon itself carries the mouse listener, which is built with the label it is
		// attached to.
		errorLabel.addMouseListener(new ShowPINAdviceDialogListener(errorLabel));
		panel.add(errorLabel, constraints);
		// The empty label in the next row takes all extra vertical space (weighty 1, fill BOTH),
		// which keeps the icon pinned to the top left while the main panel grows taller.
		constraints.fill = GridBagConstraints.BOTH;
		constraints.weighty = 1.0;
		constraints.gridy++;
		panel.add(new JLabel(), constraints);
		
		return panel;
	}
	
	/**
	 * Creates the main panel that contains the texts.
	 * 
	 * @return the newly created panel.
	 */
	private JPanel createMainPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(5, 5, 5, 5);
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1.0;
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		// Rows stack downwards: gridy is bumped after each label, so the two fixed messages take
		// rows 0 and 1 and any warnings follow.
		panel.add(new JLabel(LoginMessages.getMessage("AskToRetryDialog.Invalid.PIN")), constraints);
		constraints.gridy++;
		panel.add(new JLabel(LoginMessages.getMessage("AskToRetryDialog.Token.Alert")), constraints);
		constraints.gridy++;
		// The two warnings are independent: with both flags false the panel has two rows, and with
		// both true it has four, with the low-count warning above the final-try warning.
		if (loginContext.isPinCountLow())
		{
			WarningLabel warningLabel = new WarningLabel(PKCS11Messages.getMessage("TokenInfo.PINCountLow"));
			warningLabel.setForeground(Color.RED);
			panel.add(warningLabel, constraints);
			constraints.gridy++;
		}
		if (loginContext.isPinFinalTry())
		{
			WarningLabel warningLabel = new WarningLabel(PKCS11Messages.getMessage("TokenInfo.PINFinalTry"));
			warningLabel.setForeground(Color.RED);
			panel.add(warningLabel, constraints);
			constraints.gridy++;
		}
		
		return panel;
	}

	/* (non-Javadoc)
	 * @see com.tordafen.uiutils.ICancellableWindow#cancelPressed()
	 */
	@Override
	public void cancelPressed()
	{
		closeDialog(DialogResult.CANCEL);
	}

	/* (non-Javadoc)
	 * @see com.tordafen.uiutils.IConfirmableWindow#okPressed()
	 */
	@Override
	public void okPressed()
	{
		closeDialog(DialogResult.OK);
	}
	
	/**
	 * The result is stored before dispose so that the caller already sees it when the blocked
	 * setVisible returns.
	 */
	private void closeDialog(DialogResult result)
	{
		dialogResult = result;
		dispose();
	}
	
	public DialogResult getDialogResult()
	{
		return dialogResult;
	}
}
