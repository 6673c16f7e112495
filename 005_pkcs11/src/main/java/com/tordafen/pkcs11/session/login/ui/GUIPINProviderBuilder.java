/*
 * Collects the parent component and PIN parameters for GUI PIN providers and builds a
 * GUIPINProvider from them. setParent and setParameters must be called before build, because build
 * passes the current field values to the new provider.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.commons.console.ConsoleIO;
import com.tordafen.commons.utils.CastUtils;
import com.tordafen.pkcs11.session.login.PINProvider;
import com.tordafen.pkcs11.session.login.PINProviderBuilder;
import com.tordafen.pkcs11.session.login.PINProviderParameters;
import com.tordafen.pkcs11.session.login.PINProviderType;
import com.tordafen.pkcs11.session.login.PINRepositories;

import java.awt.Component;

public class GUIPINProviderBuilder implements PINProviderBuilder
{
	private Component parent;
	private PINProviderParameters parameters;

	public GUIPINProviderBuilder()
	{
	}

	@Override
	public void setConsoleIO(ConsoleIO consoleIO)
	{
	}

	@Override
	public void setParent(Object parent)
	{
		this.parent = CastUtils.dynamicCast(parent, Component.class);
	}

	@Override
	public void setPinRepositories(PINRepositories pinRepositories)
	{
	}

	@Override
	public void setParameters(PINProviderParameters parameters)
	{
		this.parameters = parameters;
	}

	@Override
	public PINProvider build(PINProviderType type)
	{
		// Only DIALOG_VIRTUAL_KEYBOARD picks the virtual keyboard; every other type, including
		// DIALOG_PASSWORD_FIELD and null, gets the password field.
		if (type == PINProviderType.DIALOG_VIRTUAL_KEYBOARD)
			return new GUIPINProvider(parent, PINProviderGUIType.VIRTUAL_KEYBOARD, parameters);
		else // By default, we use PASSWORD_FIELD
			return new GUIPINProvider(parent, PINProviderGUIType.PASSWORD_FIELD, parameters);
	}
}
