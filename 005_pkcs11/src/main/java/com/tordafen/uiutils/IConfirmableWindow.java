package com.tordafen.uiutils;

import javax.swing.JRootPane;

/**
 * A window that can be confirmed by its OK button.
 */
public interface IConfirmableWindow {

	/**
	 * The root pane whose default button is the OK button.
	 */
	JRootPane getRootPane();

	/**
	 * Run by the OK button of JOKCancelPanel, and by Enter, since that button is the default one.
	 */
	void okPressed();
}
