/*
 * Picks a factory for an item and builds its component: the string factory is tried first, then
 * the certificate factory.
 */
package com.tordafen.pkcs11.session.login.ui;

import java.awt.Component;

import javax.swing.JComponent;

public final class ItemComponentFactories
{
	private static final StringComponentFactory		DEFAULT_TEXT_COMPONENT_FACTORY		= new StringComponentFactory();
	private static final CertViewerComponentFactory	CERT_VIEWER_COMPONENT_FACTORY	= new CertViewerComponentFactory();
	
	private ItemComponentFactories()
	{
	}
	
	public static JComponent create(Component parent, Object item)
	{
		JComponent component = null;
		if (DEFAULT_TEXT_COMPONENT_FACTORY.canHandle(item))
			component = DEFAULT_TEXT_COMPONENT_FACTORY.create(parent, DEFAULT_TEXT_COMPONENT_FACTORY.convertObject(item));
		else if (CERT_VIEWER_COMPONENT_FACTORY.canHandle(item))
			component = CERT_VIEWER_COMPONENT_FACTORY.create(parent, CERT_VIEWER_COMPONENT_FACTORY.convertObject(item));
		// Stays null when neither factory can handle the item, so callers must check for null.
		return component;
	}
}
