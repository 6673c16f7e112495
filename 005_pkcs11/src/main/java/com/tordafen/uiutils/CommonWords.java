package com.tordafen.uiutils;

/**
 * Common words shared by the dialogs.
 */
public final class CommonWords {

	/**
	 * Default title of the boxes shown by ErrorDialog.
	 */
	public static final String ERROR = "Error";

	private CommonWords() {
	}
}
