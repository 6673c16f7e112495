/*
 * Turns an item into a component: canHandle checks it, convertObject narrows it, create builds it.
 */
package com.tordafen.pkcs11.session.login.ui;

import java.awt.Component;

import javax.swing.JComponent;

public interface ItemComponentFactory<T>
{
	public boolean canHandle(Object item);
	
	public T convertObject(Object item);
	
	public JComponent create(Component parent, T object);
}
