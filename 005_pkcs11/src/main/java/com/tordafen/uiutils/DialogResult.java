package com.tordafen.uiutils;

/**
 * How a dialog was closed.
 */
public enum DialogResult {
	OK,
	CANCEL
}
