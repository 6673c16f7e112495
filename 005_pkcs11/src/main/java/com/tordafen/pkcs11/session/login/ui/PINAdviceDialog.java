/*
 * Shows a modal, numbered list of PIN advice messages with a close panel, and records how it was
 * closed. Each constructor sets the owner and calls init, which builds the content, packs the
 * dialog, places it relative to its owner and shows it. Because the dialog is modal, the
 * constructor returns only after closeDialog has stored a result and disposed the dialog. The
 * result starts as CANCEL, and only okPressed turns it into OK.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.pkcs11.session.login.LoginMessages;
import com.tordafen.uiutils.DialogResult;
import com.tordafen.uiutils.ICancellableWindow;
import com.tordafen.uiutils.IConfirmableWindow;
import com.tordafen.uiutils.UIUtilities;
import com.tordafen.uiutils.listeners.CancelWindowListener;
import com.tordafen.uiutils.resources.UIUtilsResources;
import com.tordafen.uiutils.swing.JClosePanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class PINAdviceDialog extends JDialog implements IConfirmableWindow, ICancellableWindow
{
	private static final long serialVersionUID = 1L;

	/**
	 * Message keys in display order: the list position becomes the shown number, and adding a key
	 * adds a row.
	 */
	private static final String[] ADVICE =
	{
			"AskToRetryDialog.Advice.CheckKeys",
			"AskToRetryDialog.Advice.CheckPIN",
			"AskToRetryDialog.Advice.CheckToken",
			"AskToRetryDialog.Advice.CheckModify",
			"AskToRetryDialog.Advice.CheckVendor",
	};
	
	private DialogResult dialogResult;

	public PINAdviceDialog(Frame owner)
	{
		super(owner);
		init();
	}

	public PINAdviceDialog(Dialog owner)
	{
		super(owner);
		init();
	}

	public PINAdviceDialog(Window owner)
	{
		super(owner);
		init();
	}

	private void init()
	{
		dialogResult = DialogResult.CANCEL;
		
		setTitle(LoginMessages.getMessage("AskToRetryDialog.Advice"));
		Icon helpIcon = UIUtilsResources.getHelp16x16();
		// The window icon is set only when the help icon is an ImageIcon, because setIconImage
		// needs an Image.
		if (helpIcon instanceof ImageIcon)
		{
			ImageIcon imageIcon = (ImageIcon) helpIcon;
			setIconImage(imageIcon.getImage());
		}
		
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new CancelWindowListener(this));
		UIUtilities.makeCancellableByEscape(this);
		setModal(true);
		setResizable(false);
		
		// Add other components and actions
		initComponents();

		// Visualize the dialog box
		pack();
		// With a null owner, setLocationRelativeTo centers the dialog on the screen.
		setLocationRelativeTo(getOwner());
		// Blocks until the dialog is disposed, so the result can be read once the constructor
		// returns.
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
		
		contentPane.add(createMainPanel(), BorderLayout.CENTER);		
		contentPane.add(new JClosePanel(this), BorderLayout.SOUTH);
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
		for (int i = 0; i < ADVICE.length; i++)
		{
			// Numbers start at 1: getMessageWithColon joins the entry at index 0 to the number 1
			// and its message, and index 4 to the number 5.
			panel.add(new JLabel(LoginMessages.getMessageWithColon(Integer.toString(i+1), LoginMessages.getMessage(ADVICE[i]))), constraints);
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
	
	private void closeDialog(DialogResult result)
	{
		dialogResult = result;
		// The result is stored before dispose so that it is already set when the blocked
		// constructor returns.
		dispose();
	}
	
	public DialogResult getDialogResult()
	{
		return dialogResult;
	}
}
