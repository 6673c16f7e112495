/*
 * Advertises the two dialog-based PIN provider types and hands out a fresh GUIPINProviderBuilder
 * for them.
 */
package com.tordafen.pkcs11.session.login.ui;

import com.tordafen.pkcs11.session.login.PINProviderBuilder;
import com.tordafen.pkcs11.session.login.PINProviderBuilderProvider;
import com.tordafen.pkcs11.session.login.PINProviderType;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GUIPINProviderBuilderProvider implements PINProviderBuilderProvider
{
	public Set<PINProviderType> getSupportedTypes()
	{
		// A new read-only set is built on each call, so callers cannot alter it.
		return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(PINProviderType.DIALOG_PASSWORD_FIELD, PINProviderType.DIALOG_VIRTUAL_KEYBOARD)));
	}

	public PINProviderBuilder createBuilder()
	{
		return new GUIPINProviderBuilder();
	}
}
