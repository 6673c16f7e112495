package com.tordafen.pkcs11.test.runner;

/**
 * User Interface Mode
 *
 */
public enum InterfaceMode {

	/**
	 * Dialog Interface Mode
	 */
	DIALOG,

	/**
	 * Command Line Mode
	 */
	CONSOLE;
}
