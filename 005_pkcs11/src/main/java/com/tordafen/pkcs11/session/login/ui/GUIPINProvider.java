package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.pkcs11.session.login.LoginContext;
import com.tordafen.pkcs11.session.login.LoginMessages;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderParameters;
import com.tordafen.pkcs11.session.login.PKCS11AuthenticationCanceledException;
import com.tordafen.uiutils.DialogResult;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Asks for the PIN, and for retry decisions, through modal dialogs owned by the parent's window.
 */
public class GUIPINProvider implements PINProvider
{
	private Component parent;
	private PINProviderGUIType guiType;
	private PINProviderParameters parameters;

	public GUIPINProvider(Component parent, PINProviderGUIType guiType, PINProviderParameters parameters)
	{
		this.parent = parent;
		this.guiType = guiType;
		this.parameters = parameters;
	}

	/**
	 * Returns the PIN entered, or throws when the dialog ends in anything other than OK. It never
	 * returns null.
	 */
	@Override
	public char[] askPIN(LoginContext loginContext) throws PKCS11AuthenticationCanceledException
	{
		char[] pin = null;

		PINDialog dialog = new PINDialog(safeWindowAncestor(), loginContext, guiType, parameters);
		if (dialog.getDialogResult() == DialogResult.OK)
			pin = dialog.getPIN();
		else
			throw new PKCS11AuthenticationCanceledException(LoginMessages.getMessage("PINDialog.Cancel"));

		return pin;
	}
	
	/* (non-Javadoc)
	 * @see com.tordafen.pkcs11.session.login.PINProvider#onLoginSuccess(com.tordafen.pkcs11.session.login.LoginContext)
	 */
	@Override
	public void onLoginSuccess(LoginContext loginContext)
	{
		// We do nothing in login success.
	}

	/* (non-Javadoc)
	 * @see com.tordafen.pkcs11.session.login.PINProvider#onLoginError(com.tordafen.pkcs11.session.login.LoginContext, java.lang.Exception)
	 */
	@Override
	public void onLoginError(LoginContext loginContext, Exception ex)
	{
		// We do nothing in login error.
	}
	
	/* (non-Javadoc)
	 * @see com.tordafen.pkcs11.session.login.PINProvider#isAskToRetryEnabled()
	 */
	@Override
	public boolean isAskToRetryEnabled()
	{
		return true;
	}

	/* (non-Javadoc)
	 * @see com.tordafen.pkcs11.session.login.PINProvider#askToRetry(com.tordafen.pkcs11.session.login.LoginContext)
	 */
	@Override
	public boolean askToRetry(LoginContext loginContext)
	{
		boolean ok = false;

		AskToRetryDialog dialog = new AskToRetryDialog(safeWindowAncestor(), loginContext);
		if (dialog.getDialogResult() == DialogResult.OK)
			ok = true;

		return ok;
	}
	
	/**
	 * Returns the proper window ancestor to be used as the dialog owner. If the parent is
	 * null, a <code>null</code> window ancestor is returned (the dialog will be on top of
	 * the windows but there's no hierarchy).
	 * 
	 * @return the parent component or a proper window ancestor.
	 */
	private Window safeWindowAncestor()
	{
		Window owner = null;
		if (parent == null)
			owner = null;
		else if (parent instanceof Window)
			owner = (Window) parent;
		else
			owner = SwingUtilities.getWindowAncestor(parent);
		return owner;
	}
	
	/* (non-Javadoc)
	 * @see com.tordafen.pkcs11.session.login.PINProvider#onLogout(com.tordafen.pkcs11.session.login.LoginContext)
	 */
	@Override
	public void onLogout(LoginContext loginContext)
	{
		// We do nothing in logout.
	}
}
